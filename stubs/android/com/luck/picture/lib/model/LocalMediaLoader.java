package com.luck.picture.lib.model;

/*
 * Stand-in for PictureSelector 2.x's LocalMediaLoader (com.luck.picture.lib.model): the served
 * v2.7.3 has another API than the app calls (no LocalMediaLoadListener / setCompleteListener).
 * Only what the app calls. Queries MediaStore on a worker thread, answers on the main thread.
 */

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读本机的图片（chooseMode 为 ofVideo() 时读视频），新的在前；第一个目录是全部，后面按相册分
 */
public class LocalMediaLoader {

    public interface LocalMediaLoadListener {

        void loadComplete(List<LocalMediaFolder> folders);

        void loadMediaDataError();
    }

    private final Context context;
    private final PictureSelectionConfig config;
    private LocalMediaLoadListener listener;

    public LocalMediaLoader(Context context, PictureSelectionConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public void setCompleteListener(LocalMediaLoadListener listener) {
        this.listener = listener;
    }

    public void loadAllMedia() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final List<LocalMediaFolder> folders = load();
                main.post(() -> {
                    if (listener != null) {
                        listener.loadComplete(folders);
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.loadMediaDataError();
                    }
                });
            }
        }, "LocalMediaLoader").start();
    }

    /**
     * 同步查询（工作线程里调用）
     */
    public List<LocalMediaFolder> load() {
        List<LocalMedia> all = new ArrayList<>();
        Map<String, List<LocalMedia>> buckets = new LinkedHashMap<>();
        // Any chooseMode other than video, audio included, loads images here, whereas the library
        // queries MediaStore's Files table and can list audio, or images and videos together.
        boolean video = config.chooseMode == PictureConfig.TYPE_VIDEO;
        query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                video, all, buckets);
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (all.isEmpty()) {
            return folders;
        }
        // The folder names are fixed Chinese strings here, whereas the library takes them from
        // string resources.
        folders.add(folder(video ? "所有视频" : "相机胶卷", all));
        for (Map.Entry<String, List<LocalMedia>> e : buckets.entrySet()) {
            folders.add(folder(e.getKey(), e.getValue()));
        }
        return folders;
    }

    private static LocalMediaFolder folder(String name, List<LocalMedia> images) {
        LocalMediaFolder f = new LocalMediaFolder();
        f.setName(name);
        f.setImages(images);
        f.setImageNum(images.size());
        return f;
    }

    private void query(Uri uri, boolean video, List<LocalMedia> all, Map<String, List<LocalMedia>> buckets) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        List<String> args = new ArrayList<>();
        if (!video && !config.isGif) {
            where.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append("!=?");
            args.add("image/gif");
        }
        if (video && config.videoMaxSecond > 0) {
            where.append(" AND ").append(MediaStore.Video.VideoColumns.DURATION).append("<=?");
            args.add(String.valueOf(config.videoMaxSecond * 1000L));
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(uri, columns, where.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns._ID + " DESC");
        if (c == null) {
            return;
        }
        try {
            boolean q = SdkVersionUtils.checkedAndroid_Q();
            while (c.moveToNext()) {
                long id = c.getLong(0);
                String path = q ? ContentUris.withAppendedId(uri, id).toString() : c.getString(1);
                if (path == null) {
                    continue;
                }
                LocalMedia m = new LocalMedia(path, video ? c.getLong(4) : 0, c.getString(2));
                if (m.getMimeType() == null) {
                    m.setMimeType(video ? "video/mp4" : "image/jpeg");
                }
                all.add(m);
                String bucket = c.getString(3);
                if (bucket != null) {
                    List<LocalMedia> list = buckets.get(bucket);
                    if (list == null) {
                        list = new ArrayList<>();
                        buckets.put(bucket, list);
                    }
                    list.add(m);
                }
            }
        } finally {
            c.close();
        }
    }
}
