/*
 * Hosts a CustomWebView that loads the INTENT_PATH URL into the ll container and exposes a
 * JavaScript bridge object named TIO to the page. The INTENT_STRING extra picks the mode: FULL
 * gives a fullscreen page with no toolbar and clears WebStorage data on destroy, while any other
 * value becomes the toolbar title. Lifecycle events are passed on to the web view, and both the
 * toolbar back button and the back key walk the page history before closing.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.custom_webview.CustomWebView;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnswerEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseMvpActivity {
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;

    /**
     * Built in initView; onStop, onResume, onDestroy and the back handlers all expect it to exist.
     */
    CustomWebView webView;
    /**
     * The INTENT_STRING extra must be present, because equals is called on it in initView and
     * onDestroy.
     */
    String stringExtra;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super; in FULL mode WebStorage.deleteAllData then
        // clears the storage that pages' JavaScript storage APIs wrote.
        webView.onDestory();
        if (stringExtra.equals("FULL")) {
            WebStorage.getInstance().deleteAllData();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        stringExtra = getIntent().getStringExtra("INTENT_STRING");
        if (stringExtra.equals("FULL")) {
            setStatusTranslation();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rl_toolbar.setVisibility(View.GONE);
        } else {
            tvTitle.setText(stringExtra);
        }
        String url = getIntent().getStringExtra("INTENT_PATH");
        LogUtil.d("AAAAA", url);
        // The bridge is registered under the name TIO, so page script calls its methods as
        // TIO.method.
        webView = CustomWebView.with(mContext).setWebParent(ll).setTitle(tvTitle).addJs(new TIO(), "TIO").loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key goes back a page and super is skipped, so the
        // activity stays open; otherwise the default back behaviour closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.getWebView().canGoBack()) {
                webView.getWebView().goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TIO {
        @JavascriptInterface
        public void inform(String ss) {
            // Opens the feed for FEED_TYPE_APP with the signed-in user's id.
            ToolsUtil.startToFeed(mContext, "FEED_TYPE_APP", PreferenceUtil.getUserEntity().getId());
        }

        @JavascriptInterface
        public void toSendAnswer(String entity) {
            // Parses the page's JSON into an AnswerEntity, posts it to EventBus subscribers and
            // closes the screen.
            AnswerEntity data = GsonUtils.fromJson(entity, AnswerEntity.class);
            EventBus.getDefault().post(data);
            finish();
        }

        @JavascriptInterface
        public void DeleteBtn() {
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void share(int shareType,int type,String title,String text,String url,String jsCallback){
            LogUtil.d("KDKSADASD",shareType+"\n"+type+"\n"+title+"\n"+text+"\n"+url+"\n"+jsCallback+"\n");
        }
    }
}
