/*
 * Static entry point that starts TodayStepService with the application as context.
 */
package com.ralvetec.cymjoe.klez.step.lib;

import android.app.Application;
import android.content.Intent;

/**
 * 计步服务的入口
 */
public class TodayStepManager {

    /**
     * The private constructor keeps the class static-only.
     */
    private TodayStepManager() {
    }

    /**
     * 启动计步服务 TodayStepService（已在运行时不会重复创建）
     */
    public static void startTodayStepService(Application application) {
        try {
            application.startService(new Intent(application, TodayStepService.class));
        } catch (Exception e) {
            // 后台时系统可能不允许启动服务，等页面绑定时再起
            e.printStackTrace();
        }
    }
}
