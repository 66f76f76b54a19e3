/*
 * Plays audio by URL through ListMusicService. The constructor starts the service and binds only
 * in the main process, and onServiceConnected stores the binder as the controller. playJB, pause,
 * destory and onComplete forward to the controller when it is connected, while isPlaying asks the
 * controller directly instead of reading the isPlay field.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralvetec.cymjoe.klez.service.ListMusicService;

import java.util.Iterator;

public class MediaMusicList implements ServiceConnection {

    private ListMusicService.MusicController mMusicController;

    boolean isPlay = false;

    Context context;

    public boolean isAppProcess(Context context) {
        String processName = getProcessName(context);
        return processName != null && processName.equalsIgnoreCase(context.getPackageName());
    }

    /**
     * Returns null when no running process has this pid, which makes isAppProcess false.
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

    /**
     * The service is started before binding, and a started service keeps running after its clients
     * unbind until it is stopped.
     */
    public MediaMusicList(Context context) {
        this.context = context;
        Intent intent = new Intent(context, ListMusicService.class);
        context.startService(intent);
        if (isAppProcess(context)) {
            // The connection arrives asynchronously.
            context.bindService(intent, this,  Context.BIND_AUTO_CREATE);
        }
    }

    public void pause() {
        if (mMusicController != null) {
            mMusicController.pause();
        }
        isPlay = false;
    }

    /**
     * reset runs before unbinding so the controller is still reachable; the catch covers an
     * instance that never bound.
     */
    public void destory() {
        if (mMusicController != null) {
            mMusicController.reset();
        }
        try{
            context.unbindService(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        isPlay = false;
    }

    /**
     * The listener is only registered once the controller is connected, so a call made before
     * onServiceConnected is dropped and not retried.
     */
    public void onComplete(ListMusicService.OnPlayComplete onPlayComplete) {
        if (mMusicController != null && onPlayComplete != null) {
            mMusicController.setOnListener(onPlayComplete);
        }
    }

    public MediaMusicList playJB(String url) {
        if (mMusicController != null) {
            mMusicController.play(url);
        }
        isPlay = true;
        return this;
    }

    /**
     * Reports false whenever no controller is connected, whatever isPlay holds.
     */
    public boolean isPlaying() {
        if (mMusicController != null) {
            return mMusicController.isPlay();
        } else {
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            mMusicController = (ListMusicService.MusicController) service;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mMusicController = null;
    }
}
