/*
 * Plays a numbered sound through StepMusicService. The constructor starts the service and, only in
 * the app's main process, binds to it so that onServiceConnected can store the binder as a
 * MusicController. Play, pause, stop and destory forward to that controller when it is set and
 * keep isPlay in step. Calls made before the connection arrives do nothing beyond updating isPlay.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralvetec.cymjoe.klez.service.StepMusicService;

import java.util.Iterator;

public class MediaMusicJB implements ServiceConnection {

    private StepMusicService.MusicController mMusicController;

    /**
     * The track number handed to the controller's play, so set it with setNum before calling
     * playJB.
     */
    int num;

    boolean isPlay = false;

    Context context;

    Intent intent;

    /**
     * A process named, for example, the package name followed by ":player" does not match, so only
     * the main process returns true.
     */
    public boolean isAppProcess(Context context) {
        String processName = getProcessName(context);
        return processName != null && processName.equalsIgnoreCase(context.getPackageName());
    }

    /**
     * Scans the running processes for the one with this process's pid and returns null if none
     * matches.
     */
    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Iterator i = am.getRunningAppProcesses().iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public MediaMusicJB(Context context) {
        this.context = context;
        intent = new Intent(context, StepMusicService.class);
        context.startService(intent);
        LogUtil.d("sajdklasd", isAppProcess(context));
        if (isAppProcess(context)) {
            // Binding is asynchronous, so mMusicController is still null right after construction.
            context.bindService(intent, this,  Context.BIND_AUTO_CREATE);
        }
    }

    public MediaMusicJB setNum(int num) {
        this.num = num;
        return this;
    }

    public void pause() {
        if (mMusicController != null) {
            mMusicController.pause();
        }
        isPlay = false;
    }

    /**
     * Resets the controller and then unbinds; the catch covers an instance that never bound
     * because the process check failed.
     */
    public void destory() {
        if (mMusicController != null) mMusicController.reset();
        try{
            context.unbindService(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        isPlay = false;
    }

    public MediaMusicJB playJB() {
        LogUtil.d("LLDASDS", "pp");
        if (mMusicController != null) {
            mMusicController.play(num);
        }
        isPlay = true;
        return this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            mMusicController = (StepMusicService.MusicController) service;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mMusicController = null;
    }

    /**
     * Unlike pause, isPlay is only cleared here when a controller is connected.
     */
    public void stop() {
        if (mMusicController != null) {
            mMusicController.stop();
            isPlay = false;
        }
    }
}
