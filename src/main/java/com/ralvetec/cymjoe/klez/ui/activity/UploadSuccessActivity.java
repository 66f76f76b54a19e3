/*
 * Shows a picture passed by path as the background, along with a password whose value is drawn in
 * a highlight color. initView reads the password and picture path from the intent. The two WeChat
 * buttons load that picture as a 500 by 500 bitmap through Glide and show a loader until the load
 * succeeds or fails. Every call to finish posts a RefreshActiveBean on the default EventBus, so
 * subscribers to that event are told when this screen closes.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.contract.UploadSuccessContract;
import com.ralvetec.cymjoe.klez.presenter.UploadSuccessPresenter;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

public class UploadSuccessActivity extends BaseMvpActivity<UploadSuccessPresenter> implements UploadSuccessContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_mima)
    TextView tvMima;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.img_qq_login)
    ImageView imgQqLogin;
    @BindView(R.id.ll_qq_login)
    LinearLayout llQqLogin;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.ll_pyq)
    LinearLayout llPyq;
    /**
     * Picture path from INTENT_PATH, used both for the background and for the bitmap loads in the
     * click handler.
     */
    String path;

    @Override
    public int getLayoutId() {
        // The status bar gets dark icons here, since initView in this activity does not set them.
        setStatusBarDarkIcon(true);
        return R.layout.activity_upload_success;
    }

    @Override
    public void initView() {
        String pwd = getIntent().getStringExtra("PWD");
        path = getIntent().getStringExtra("INTENT_PATH");
        GlideUtils.loadImg(path, imgBg, mContext);
        // The text is a fixed prefix followed by the password, and pwd is passed again as the part
        // to draw in #FF605B; a missing PWD extra becomes the text null through string
        // concatenation.
        tvMima.setText(ToolsUtil.matcherSearchTitle(Color.parseColor("#FF605B"), "\u76f8\u518c\u5bc6\u7801\uff1a" + pwd, pwd));
    }



    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_release,R.id.ll_wx, R.id.ll_pyq, R.id.ll_qq_zone, R.id.ll_qq_login})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_wx:
                showLoading();
                // As in the button below, the loader is hidden on both success and failure, so it
                // never stays up after the load ends.
                Glide.with(mContext)
                        .asBitmap()
                        .load(path)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                hintLoading();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                            }
                        });
                break;
            case R.id.ll_pyq:
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(path)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                hintLoading();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                            }
                        });
                break;
            // The back arrow and the release text both close through finish, so both post the
            // refresh event.
            case R.id.img_back:
            case R.id.tv_release:
                finish();
                break;
            case R.id.ll_qq_zone:
                break;
            case R.id.ll_qq_login:
                break;
        }
    }

    @Override
    public void finish() {
        // The event is posted before super.finish, so it goes out on every call to finish,
        // whichever button led here.
        EventBus.getDefault().post(new RefreshActiveBean());
        super.finish();
    }
}
