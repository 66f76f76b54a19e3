package com.just.agentweb;

/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what the app calls.
 */

import android.text.TextUtils;

/**
 * createAgentWeb() 的结果：WebView 已放进父布局，go(url) 开始加载
 */
public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
