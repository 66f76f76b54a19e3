/*
 * Shows one plan's detail page in a web view, loads the same plan's data in the background for
 * sharing, and lets the user join the plan. The plan id is read from the "INTENT_ID" extra in
 * initView. The page URL, the mini program path, the detail request and the join request all use
 * that id, so initData depends on it already being read. Scrolling the web view fades in the
 * toolbar colour. The share dialog calls back into onShareClick, which needs the entity loaded by
 * initData. QQ share results come back through onActivityResult and reach the IUiListener
 * callbacks at the end of the class.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.custom_webview.CustomWebView;
import com.ralvetec.cymjoe.custom_webview.ScrollWebView;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDetailEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as three listeners at once: the web view's scroll callbacks, the share menu's clicks and
 * the Tencent UI listener for QQ share results.
 */
public class PlanDetailActivity extends BaseMvpActivity implements ScrollWebView.OnScrollChangeListener, ShareMenuDialog.OnShareClickListener, IUiListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.ll_tool_bar)
    RelativeLayout llToolBar;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Assigned in initWebView and forwarded to by the lifecycle methods below, so it is non-null
     * only once initView has run.
     */
    CustomWebView webView;
    /**
     * Plan id from the intent; 0 when the extra is absent, and used unchanged in URLs and
     * requests.
     */
    long id;
    /**
     * Stays null until planDetail succeeds; onShareClick checks it before using any of its fields.
     */
    PlanDetailEntity entity;
    ShareMenuDialog menuDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_detail;
    }

    @Override
    public void initView() {
        setStatusTranslation();
        id = getIntent().getLongExtra("INTENT_ID", 0);
        initWebView();
        // One dialog is built per screen and reused on every share tap; its item clicks come back
        // to onShareClick.
        menuDialog = new ShareMenuDialog(mContext);
        menuDialog.setOnShareClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The custom web view is told about resume and stop so its state follows the activity's
        // lifecycle.
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tears down the custom web view before the base class cleanup runs.
        webView.onDestory();
        super.onDestroy();
    }

    /**
     * Builds a CustomWebView inside rl with this activity as its scroll listener and the default
     * cache mode, then derives both share targets from id. For example, id 42 gives url =
     * PLAN_DETAIL_H5 followed by "42" and smallUrl = "/pages/plan/myplan/myplan?planId=42".
     */
    private void initWebView() {
        CustomWebView webView1 = CustomWebView.with(mContext)
                .setWebParent(rl)
                .setOnScrollListener(this);
        WebSettings settings = webView1.getWebView().getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The url field keeps the address without the token; that token-free form is what the
        // WeChat timeline and QQ shares send.
        url = Constant.PLAN_DETAIL_H5 + id;
        LogUtil.d("LLLL", url);
        // mini program path used when sharing to WeChat
        smallUrl = "/pages/plan/myplan/myplan?planId=" + id;
        // Only the loaded address gets "&token=" plus the stored access token, or an empty value
        // when none is saved.
        webView = webView1
                .loadUrl(url + "&token=" + PreferenceUtil.getString("ACCESS_TOKEN", ""));
    }

    @Override
    public void initData() {
        // The response is only kept in entity; the page itself comes from the web view, so nothing
        // is drawn from it here.
        HomeApi.getInstance().planDetail(id, new HttpObserver<PlanDetailEntity>() {
            @Override
            public void onSuccess(PlanDetailEntity planDetail) {
                entity = planDetail;
            }

            // After a failure entity stays null (HttpObserver has shown the error), and the next
            // share attempt requests the plan again.
            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll offset t is turned into a fraction of the dp_100 dimension in pixels and
        // capped at 1. Example: with dp_100 at 300 px, t = 150 gives 0.5, and the toolbar alpha
        // becomes (int)(0.5 * 255) = 127.
        float fraction = Float.parseFloat("" + t) / getResources().getDimension(R.dimen.dp_100);
        if (fraction > 1) {
            fraction = 1;
        }
        // Only the alpha changes with scrolling; the red, green and blue parts stay fixed at 103,
        // 185, 95.
        llToolBar.setBackgroundColor(Color.argb((int) (fraction * 255), 103, 185, 95));

        LogUtil.d("POOEWQE", fraction + "");

        // Only at the very top (fraction = 0) is the title hidden and the oval backgrounds put back
        // behind the back and share icons.
        if (fraction > 0) {
            imgBack.setBackground(null);
            imgShare.setBackground(null);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            imgBack.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
            imgShare.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
        }

    }

    @Override
    public void onError(Throwable throwable) {
        // Errors reported through the MVP view show their localized message as a toast.
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                menuDialog.show();
                break;
            case R.id.tv_start:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // The loading indicator is hidden again in both the success and the failure
                // callback.
                showLoading();
                HomeApi.getInstance().joinPlan(id, new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hintLoading();
                        showToast("加入成功");
                        // Posts an empty RefreshPlans event on the default EventBus for any
                        // subscriber that keeps a plan list.
                        EventBus.getDefault().post(new RefreshPlans());
                        Intent intent = new Intent(mContext, MinePlanDetailActivity.class);
                        intent.putExtra("INTENT_ID", id);
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        hintLoading();
                        // On failure the screen stays open and shows the error message.
                        showToast(throwable.getLocalizedMessage());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Set to true after a WeChat share is handed off and set back to false when the activity
     * restarts.
     */
    boolean addScore = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (addScore) {
            addScore = false;
        }
    }

    /**
     * Share types: 0 and 1 download the plan's top icon and share to WeChat, 0 with the mini
     * program path and 1 with url; 2 and 3 share to QQ and differ only in their last flag. Any
     * other type does nothing. Without loaded plan data, the detail request is sent again, a wait
     * message is shown and nothing is shared.
     */
    @Override
    public void onShareClick(int type, View view) {
        if (entity == null) {
            initData();
            showToast("数据未加载完成，请等待");
            return;
        }
        switch (type) {
            case 0:
                // Glide fetches the icon as a bitmap scaled to 500 by 500. The bitmap is then
                // turned into bytes with bmpToByteArray(resource, 127) for the share call.
                Glide.with(mContext)
                        .asBitmap()
                        .load(entity.getPlanIconTop())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The share call is made inside runOnUiThread once the bitmap is
                                // ready.
                                runOnUiThread(() -> {
                                    hintLoading();
                                    // Passes the plan name as title, the description, the icon
                                    // bytes and the mini program path smallUrl.
                                    ShareUtils.wxShare(entity.getPlanName(), entity.getDescr(), mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                                    addScore = true;
                                });
                            }
                        });
                break;
            case 1:
                Glide.with(mContext)
                        .asBitmap()
                        .load(entity.getPlanIconTop())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                runOnUiThread(() -> {
                                    hintLoading();
                                    // This variant takes the token-free url together with a true
                                    // flag, and the icon bytes come last.
                                    ShareUtils.wxShare(entity.getPlanName(), entity.getDescr(), mContext, true, url, ToolsUtil.bmpToByteArray(resource, 127));
                                    addScore = true;
                                });
                            }
                        });
                break;
            case 2:
                // QQ shares pass the icon URL itself rather than a downloaded bitmap. They give
                // this activity as the listener, so the results reach onComplete, onError or
                // onCancel.
                ShareUtils.doShareToQQ(mContext, entity.getPlanName(), url, entity.getDescr(), entity.getPlanIconTop(), this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, entity.getPlanName(), url, entity.getDescr(), entity.getPlanIconTop(), this, true);
                break;
        }
    }

    /**
     * Both are set in initWebView and stay null before it runs.
     */
    private String smallUrl;
    private String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the Tencent SDK with this listener. For REQUEST_API with one
        // of the three share result codes, the result data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE
                || resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(data, this);
        }
    }

    /**
     * A completed QQ share shows nothing.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {
        // QQ share errors and cancellations each show a fixed string resource as a toast.
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }


}
