package com.just.agentweb;

/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what the app calls.
 */

/**
 * 跟随 Activity 生命周期调用
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
