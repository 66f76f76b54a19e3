/*
 * Runs one DownLoadTask at a time as a foreground service whose notification follows the task's
 * progress. Start commands and DownLoadBinder both go through startDownLoad, which ignores
 * requests while downLoadTask is set; the listener clears downLoadTask when the task ends so a new
 * one can start. Success, failure and cancel leave the foreground and stop the service, success
 * and failure posting a final notice; pause leaves the foreground but keeps the service.
 * Destroying the service cancels a running task.
 */
package com.ralvetec.cymjoe.klez.widget.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ralvetec.cymjoe.klez.R;

/**
 * 后台下载服务：用 DownLoadTask 下载，在通知栏显示进度，下完（失败、取消）后关掉通知并停止自己。
 * 启动时 Intent 带 EXTRA_URL（可带 EXTRA_ID 作目录）就开始下载；也可以绑定后用 DownLoadBinder 控制。
 * 没有要下的地址时服务立即停止。
 */
public class DownLoadService extends Service {

    public static final String EXTRA_URL = "INTENT_URL";
    public static final String EXTRA_ID = "INTENT_ID";

    private static final String CHANNEL_ID = "klez_download";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Non-null only while a task runs; it gates startDownLoad and the stop in onStartCommand.
     */
    private DownLoadTask downLoadTask;
    private String downLoadUrl;
    private final DownLoadBinder mBinder = new DownLoadBinder();

    private final DownLoadListener listener = new DownLoadListener() {
        @Override
        public void onStartDownLoad() {
        }

        @Override
        public void onProgress(int progress) {
            // Each notify replaces the notification under the same ID; setOnlyAlertOnce keeps the
            // updates silent.
            getNotificationManager().notify(NOTIFICATION_ID, buildNotification("下载中...", progress));
        }

        @Override
        public void onSuccess(String mVideoPath) {
            // stopForeground(true) removes the ongoing notification, so the final notice is posted
            // afterwards under the same ID as an ordinary one.
            finishTask();
            getNotificationManager().notify(NOTIFICATION_ID, buildNotification("下载完成", -1));
        }

        @Override
        public void onFailed() {
            finishTask();
            getNotificationManager().notify(NOTIFICATION_ID, buildNotification("下载失败", -1));
        }

        @Override
        public void onPaused() {
            // The service keeps running; a later startDownLoad with the same url makes a new task
            // that resumes from the partial file.
            downLoadTask = null;
            stopForeground(true);
        }

        @Override
        public void onCanceled() {
            finishTask();
        }
    };

    private void finishTask() {
        downLoadTask = null;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing url both count as no request.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            mBinder.startDownLoad(url, intent.getLongExtra(EXTRA_ID, 0));
        } else if (downLoadTask == null) {
            stopSelf(startId);
        }
        // If the system kills the service it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downLoadTask != null) {
            // Only flags the task; the task finishes on its own after its next chunk or request.
            downLoadTask.cancelDownLoad();
        }
        super.onDestroy();
    }

    public class DownLoadBinder extends Binder {

        /**
         * 开始下载；已有任务在下时忽略
         */
        public void startDownLoad(String url, long id) {
            if (downLoadTask == null) {
                downLoadUrl = url;
                // The id becomes the class folder the file is saved under.
                downLoadTask = new DownLoadTask(listener, id);
                downLoadTask.execute(downLoadUrl);
                // Foreground starts right after the task is launched, showing 0%.
                startForeground(NOTIFICATION_ID, buildNotification("下载中...", 0));
            }
        }

        public void pauseDownLoad() {
            if (downLoadTask != null) {
                downLoadTask.pauseDownLoad();
            }
        }

        public void cancelDownLoad() {
            if (downLoadTask != null) {
                downLoadTask.cancelDownLoad();
            } else {
                // With no task only the notification and foreground state are cleared; the service
                // is not stopped.
                getNotificationManager().cancel(NOTIFICATION_ID);
                stopForeground(true);
            }
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * progress < 0 时不显示进度条
     */
    private android.app.Notification buildNotification(String title, int progress) {
        // Channels exist only from Android O; the channel is created on first use and reused
        // after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getNotificationManager();
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
        // Final states pass -1, so their notification shows just the title.
        if (progress >= 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }
}
