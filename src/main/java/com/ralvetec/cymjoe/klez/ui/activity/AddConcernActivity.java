/*
 * Add-follow screen: a tab bar over a ViewPager whose pages come from the presenter, plus actions
 * to open the contacts screen, search all users, and send invites through QQ and WeChat. initData
 * asks the presenter to build the pages, which it returns through initFragment; the tab titles
 * come from getFragmentTitle. The contacts and search screens are both opened with the
 * R.string.string_gz type. QQ share results return through onActivityResult into the IUiListener
 * callbacks, which show invite toasts.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.AddConcernContract;
import com.ralvetec.cymjoe.klez.presenter.AddConcernPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.List;

public class AddConcernActivity extends BaseMvpActivity<AddConcernPresenter> implements AddConcernContract.View, IUiListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.ll_mail)
    LinearLayout llMail;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Built in initFragment once the presenter delivers the pages; it is null until then.
     */
    ViewPagerAdapter adapter;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    //region 初始化
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_concern;
    }

    @Override
    public void initView() {
        // Attached here because initData calls initFragment on the presenter.
        mPresenter = new AddConcernPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        tvTitle.setText("添加关注");
        // Both share rows are made visible here, whatever the layout's default.
        llWx.setVisibility(View.VISIBLE);
        llQq.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        mPresenter.initFragment();
    }
    //endregion


    //region 请求回调方法

    @Override
    public void onError(Throwable throwable) {
        // Unlike the care screen, a failure while connected hides the empty view instead of
        // leaving it as it was.
        hintLoading();
        if (!isConnect) {
            showEmpty();
            // This runs after showEmpty, so the no-network text and image replace the generic
            // ones.
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    @Override
    public void showError() {

    }
    //endregion


    //region 点击事件
    @OnClick({R.id.img_back, R.id.ll_mail, R.id.ll_qq, R.id.ll_search, R.id.ll_wx})
    public void onViewClicked(View view) {
        // Read on every click, including back; name and headImg feed both invite shares.
        UserEntity userEntity = PreferenceUtil.getUserEntity();
        String name = userEntity.getName();
        String headImg = userEntity.getHeadImg();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_mail:
                //使用Rxjava的方式
                RxPermissions permissions = new RxPermissions(mContext);
                // The Boolean is true only when all five permissions are granted.
                permissions.request(Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.WRITE_CONTACTS)
                        .subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    Intent intent = new Intent(mContext, MailListActivity.class);
                                    intent.putExtra("INTENT_TYPE", getResources().getString(R.string.string_gz));
                                    // The contacts screen opens only when ToolsUtil.isFastClick()
                                    // returns true; otherwise the grant is dropped with no
                                    // message.
                                    if (ToolsUtil.isFastClick()) {
                                        startActivity(intent);
                                    }
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });

                break;
            case R.id.ll_qq:

                // The QQ invite uses the user's name as the title, the avatar URL as the image and
                // a fixed invitation as the summary. The final argument is false here but true on
                // the care screen. With a null name, "" + name gives the text null.
                ShareUtils.doShareToQQ(mContext, "" + name, "https://www.vendor.example/#download", name + "邀请您加入康乐e族。一起收获健康，享受快乐，让生活充满生机。", headImg, this, false);

                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchAllUserActivity.class);
                intent.putExtra("INTENT_TYPE", getResources().getString(R.string.string_gz));
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.ll_wx:

                showLoading();
                // The avatar is fetched as a 500 by 500 bitmap to serve as the WeChat thumbnail.
                Glide.with(mContext)
                        .asBitmap()
                        .load(headImg)
                        .apply(new RequestOptions().override(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Hiding the loading view and sending the share are posted to the
                                // main thread with runOnUiThread.
                                runOnUiThread(() -> {
                                    hintLoading();
                                    // The WeChat invite points at the current user's homepage by
                                    // uid and passes an empty second text.
                                    String path = "/pages/user/homepage?uid=" + PreferenceUtil.getUserEntity().getId();
                                    ShareUtils.wxShare(name + "邀请您加入康乐e族。一起收获健康，享受快乐，让生活充满生机。", "", mContext, ToolsUtil.bmpToByteArray(resource, 127), path);
                                });
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hintLoading();
                                // When the avatar fails to load, no share is sent and an
                                // invite-failed toast is shown.
                                showToast(getResources().getString(R.string.string_yqsb));
                            }
                        });

                break;
        }
    }
    //endregion


    //region view
    @Override
    public void initFragment(List<Fragment> fragments) {
        // Keeps one page on each side of the current page alive.
        vp.setOffscreenPageLimit(1);
        // Titles from the presenter and the fragment list are handed to the adapter side by side.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(adapter);
        // Builds the tabs from the pager's adapter, which is why this call follows setAdapter.
        xTab.setupWithViewPager(vp);
    }
    //endregion


    // region QQ回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing this activity as the listener routes QQ results to onComplete, onError(UiError)
        // and onCancel, which show invite toasts.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // QQ SDK request code and share result codes
        if (requestCode == Constants.REQUEST_API) {
            // For the three share result codes, the data is also passed to handleResultData with
            // the same listener.
            if (resultCode == Constants.REQUEST_QQ_SHARE
                    || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE)
                Tencent.handleResultData(data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        showToast(getResources().getString(R.string.string_yqcg));
    }

    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_yqsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxyq));
    }
//endregion
}
