package com.just.agentweb;

/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what the app calls.
 */

/**
 * 标题、进度回调；进度条由 AgentWeb 自己更新后再转给它
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
