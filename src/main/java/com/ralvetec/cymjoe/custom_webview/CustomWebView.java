/*
 * Wraps one ScrollWebView per instance. The private constructor builds the view and installs its
 * settings and clients once, and the fluent setters then attach it to a parent, wire the title and
 * scroll listeners, inject JS objects and load a URL. Both shouldOverrideUrlLoading overloads
 * route through handleUrl, so web links stay in the view and other schemes go to an ACTION_VIEW
 * intent. The chrome client reads tvTitle at callback time, so setTitle may come before or after
 * loadUrl. After onDestory the WebView is destroyed and the instance must not be used again.
 */
package com.ralvetec.cymjoe.custom_webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页容器：建一个 ScrollWebView（开 JS、DOM storage、自适应屏幕），放进给定的父布局，
 * 页内链接留在本页打开，非 http(s) 链接（tel:、weixin: 等）交给系统。链式调用：
 * CustomWebView.with(context).setWebParent(parent).setTitle(tv).addJs(obj, "name").loadUrl(url)。
 * 页面的生命周期要转给 onResume / onStop / onDestory。
 */
public class CustomWebView {

    /**
     * Used by handleUrl to start external activities; FLAG_ACTIVITY_NEW_TASK lets startActivity
     * work even when this Context is not an Activity.
     */
    private final Context context;
    private final ScrollWebView webView;
    /**
     * Null until setTitle is called; the title callback checks it before every update.
     */
    private TextView tvTitle;

    private CustomWebView(Context context) {
        this.context = context;
        // Created in code with no XML attributes, so all configuration comes from initSettings.
        this.webView = new ScrollWebView(context);
        initSettings();
    }

    /**
     * Entry point of the chain; every call makes a new WebView that is independent of earlier
     * ones.
     */
    public static CustomWebView with(Context context) {
        return new CustomWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Wide viewport plus overview mode lets pages without a mobile viewport tag shrink to fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // Pages cannot read local files through file: URLs.
        settings.setAllowFileAccess(false);
        // Lets audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Mixed content mode only exists from API 21; compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer API levels call this overload; both overloads share handleUrl, so
                // behaviour is the same on every API level.
                return handleUrl(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older API levels pass the URL as a string.
                return handleUrl(Uri.parse(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 网页没有标题时 WebView 会给出地址本身，这时保留原标题
                if (tvTitle != null && !TextUtils.isEmpty(title) && !title.startsWith("http")
                        && !title.equals(view.getUrl())) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    /**
     * http(s) 留在 WebView 里；其他协议尝试交给系统应用，打不开就忽略
     */
    private boolean handleUrl(Uri uri) {
        // Returning false lets the WebView load the URL itself, and true means the app took it. A
        // null Uri or a URL with no scheme falls through to the WebView.
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // For a scheme such as tel:, ACTION_VIEW opens the matching app; with no app installed
        // startActivity throws ActivityNotFoundException, which is logged and swallowed here.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True even when the launch failed, so the WebView never tries to render a non-web scheme
        // and the current page stays.
        return true;
    }

    /**
     * 把网页铺满 parent
     */
    public CustomWebView setWebParent(ViewGroup parent) {
        // A view can have only one parent; detaching first lets the same WebView move to a new
        // container without an IllegalStateException.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public CustomWebView setOnScrollListener(ScrollWebView.OnScrollChangeListener listener) {
        webView.setOnCustomScrollChangeListener(listener);
        return this;
    }

    /**
     * 网页标题显示到 tvTitle
     */
    public CustomWebView setTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
        return this;
    }

    /**
     * 给网页的 JS 注入对象，网页里用 window.name 调用
     */
    @SuppressLint("JavascriptInterface")
    public CustomWebView addJs(Object object, String name) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    /**
     * A null or empty url is ignored and the current page is left as it is.
     */
    public CustomWebView loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    /**
     * Pair with the host's resume so a WebView paused by onStop runs again.
     */
    public void onResume() {
        webView.onResume();
    }

    public void onStop() {
        // Pauses the WebView while the host is stopped; onResume undoes it.
        webView.onPause();
    }

    /**
     * 页面销毁：从父布局拿下并释放 WebView
     */
    public void onDestory() {
        // Detached from the hierarchy first, because destroy is meant for a view that is no longer
        // attached.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        // Drops the chrome client so no more title callbacks reach tvTitle while teardown runs.
        webView.setWebChromeClient(null);
        webView.removeAllViews();
        // No WebView method may be called after destroy, so this wrapper is finished.
        webView.destroy();
    }
}
