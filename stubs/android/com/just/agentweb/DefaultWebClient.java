package com.just.agentweb;

/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what the app calls.
 */

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 装在 WebView 上的 client：先处理非 http 链接（打开其他应用）和主页面出错，再转给调用方的 client
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    /**
     * 遇到要由其他应用打开的链接时：直接打开 / 先问用户 / 不打开
     */
    public enum OpenOtherPageWays {
        /**
         * The library's enum also has a DISALLOW value; this stub offers only DERECT and ASK.
         */
        DERECT, ASK
    }

    private final Activity activity;
    private final AgentWeb agentWeb;
    private final android.webkit.WebViewClient delegate;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(Activity activity, AgentWeb agentWeb, android.webkit.WebViewClient delegate,
                     OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        this.activity = activity;
        this.agentWeb = agentWeb;
        this.delegate = delegate;
        this.ways = ways == null ? OpenOtherPageWays.ASK : ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (handleOtherScheme(request.getUrl())) {
            return true;
        }
        return delegate != null && delegate.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleOtherScheme(Uri.parse(url))) {
            return true;
        }
        return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
    }

    /**
     * http(s)、file 等由 WebView 自己加载；其余协议（weixin://、tel: 等）交给其他应用
     */
    private boolean handleOtherScheme(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
                || scheme.equals("data") || scheme.equals("javascript") || scheme.equals("blob")) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasApp = activity.getPackageManager().resolveActivity(intent, 0) != null;
        if (!hasApp) {
            // 没有应用能打开：拦截时吞掉，否则让 WebView 自己处理
            return interceptUnknownUrl;
        }
        switch (ways) {
            case DERECT:
                startOther(intent);
                break;
            case ASK:
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setMessage("是否离开当前页面，打开其他应用？")
                            .setPositiveButton("打开", (d, w) -> startOther(intent))
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startOther(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
