package com.just.agentweb;

/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what the app calls.
 */

/**
 * 页面回调；AgentWeb 把它包在 DefaultWebClient 里，未知协议和出错页先由 AgentWeb 处理
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
