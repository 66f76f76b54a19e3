/*
 * Shows a topic result screen and lets the user share the topic to WeChat and QQ. initView reads
 * the text, picture path and topic id from the intent and builds the web link and mini program
 * path that every share button reuses. The two WeChat buttons first load the picture as a 500 by
 * 500 bitmap through Glide, then hand its bytes to ShareUtils on the UI thread. The two QQ buttons
 * pass the picture path directly, with this activity as the listener. QQ results come back through
 * onActivityResult into the Tencent SDK, and the listener callbacks here show a toast on error or
 * cancel.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.TopicSuccessContract;
import com.ralvetec.cymjoe.klez.presenter.TopicSuccessPresenter;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

public class TopicSuccessActivity extends BaseMvpActivity<TopicSuccessPresenter> implements TopicSuccessContract.View, IUiListener {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switchs)
    Switch switchs;
    @BindView(R.id.img_qq_login)
    ImageView imgQqLogin;
    @BindView(R.id.ll_qq_login)
    LinearLayout llQqLogin;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.ll_pyq)
    LinearLayout llPyq;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.backView)
    BackView backView;
    /**
     * Picture path from the SAVE_PIC extra; when it is empty the WeChat buttons do nothing, while
     * the QQ buttons still pass it on unchanged.
     */
    private String imgpath;
    /**
     * Topic id from INTENT_ID, 0 when the extra is missing; both the web link and the mini program
     * path are built from it.
     */
    private long sbjId;
    String h5Url;
    String txt;
    String smallUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_success;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached here, so it exists before any click handler can
        // run.
        mPresenter = new TopicSuccessPresenter();
        mPresenter.attachView(this);
        txt = getIntent().getStringExtra("INTENT_TXT");
        imgpath = getIntent().getStringExtra("SAVE_PIC");
        sbjId = getIntent().getLongExtra("INTENT_ID", 0l);
        // For example, an id of 42 gives TOPIC_DETAIL_H5 followed by 42, and the mini program path
        // below ends in fromshare=1&id=42.
        h5Url = Constant.TOPIC_DETAIL_H5 + sbjId;
        smallUrl = "/pages/community/topicsdetails/topicsdetails?fromshare=1&id=" + sbjId;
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


    /**
     * The back arrow and the release text both just close the screen.
     */
    @OnClick({R.id.img_back, R.id.tv_release, R.id.ll_wx, R.id.ll_pyq, R.id.ll_qq_login, R.id.ll_qq_zone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.tv_release:
                finish();
                break;
            case R.id.ll_wx:
                // The loader is shown only after the path is known to be non-empty, so each
                // showLoading here is paired with a hintLoading in one of the two callbacks below.
                if (!ToolsUtil.isEmpty(imgpath)) {
                    showLoading();
                    // overrideOf asks Glide for a bitmap at 500 by 500 pixels rather than the full
                    // picture, which keeps the thumbnail bytes small.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(imgpath)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Hiding the loader and starting the share are posted to the
                                    // UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // share to WeChat as a mini program
                                            ShareUtils.wxShare(txt, txt, mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // On a failed load the loader is hidden and the string_fxsb
                                    // message is shown, the same message the QQ onError callback
                                    // uses.
                                    hintLoading();
                                    showToast(getResources().getString(R.string.string_fxsb));
                                }
                            });

                }
                break;
            case R.id.ll_pyq:
                if (!ToolsUtil.isEmpty(imgpath)) {
                    showLoading();
                    Glide.with(mContext)
                            .asBitmap()
                            .load(imgpath)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // Unlike the button above, this call passes true and
                                            // the web link h5Url instead of the mini program path.
                                            ShareUtils.wxShare(txt, txt, mContext, true, h5Url, ToolsUtil.bmpToByteArray(resource, 127));
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    hintLoading();
                                    showToast(getResources().getString(R.string.string_fxsb));
                                }
                            });

                }
                break;
            case R.id.ll_qq_login:
                // The two QQ buttons differ only in the last flag, false here and true for the
                // zone button; this activity receives the outcome as the listener.
                ShareUtils.doShareToQQ(mContext, getString(R.string.app_name), h5Url, txt, imgpath, this, false);
                break;
            case R.id.ll_qq_zone:
                ShareUtils.doShareToQQ(mContext, getString(R.string.app_name), h5Url, txt, imgpath, this, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first given to the Tencent SDK with this activity as listener, so QQ
        // outcomes can reach onComplete, onError and onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, TopicSuccessActivity.this);
        // result of a QQ share request
        if (requestCode == Constants.REQUEST_API) {
            // Only the three share result codes of a REQUEST_API request go on to
            // handleResultData; other results stop after the call above.
            if (resultCode == Constants.REQUEST_QQ_SHARE
                    || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE
            ) {
                Tencent.handleResultData(data, TopicSuccessActivity.this);
            }
        }
    }


    @Override
    public void onComplete(Object o) {

    }

    /**
     * Overload from IUiListener, separate from onError(Throwable) of the view contract, which
     * stays empty.
     */
    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        // A cancelled QQ share shows string_qxfx rather than the failure message.
        showToast(getResources().getString(R.string.string_qxfx));
    }
}
