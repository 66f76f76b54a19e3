package com.luck.picture.lib.tools;

/*
 * Stand-in for PictureSelector 2.x's PictureFileUtils (com.luck.picture.lib.tools): the served
 * v2.7.3 has another API than the app calls. Only what the app calls, plus the picker's cache dir.
 */

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.luck.picture.lib.config.PictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * content:// 或 file:// uri 转成文件路径；本来就是路径的原样返回。
     * 查不到路径的 content uri（Android Q 的分区存储）复制一份到选择器缓存目录，返回副本路径；失败返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return uri.toString();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = queryString(resolver, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * 删掉选择器缓存目录里某类（PictureMimeType.ofImage()/ofVideo()）的文件
     */
    public static void deleteCacheDirFile(Context context, int type) {
        File[] files = getCacheDir(context, type).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * 选择器缓存目录（压缩结果、Q 上复制出来的文件），按类型分开
     */
    public static File getCacheDir(Context context, int type) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        String name = type == PictureConfig.TYPE_VIDEO ? "video" : type == PictureConfig.TYPE_AUDIO ? "audio" : "image";
        File dir = new File(root, "picture_selector/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String queryString(ContentResolver resolver, Uri uri, String column) {
        try (Cursor c = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(column);
                return i >= 0 ? c.getString(i) : null;
            }
        } catch (Exception ignored) {
            // 没有这一列或没有权限
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        int type = mime != null && mime.startsWith("video") ? PictureConfig.TYPE_VIDEO
                : mime != null && mime.startsWith("audio") ? PictureConfig.TYPE_AUDIO : PictureConfig.TYPE_IMAGE;
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // 同一个 uri 复制到同一个文件
        File out = new File(getCacheDir(context, type), Math.abs(uri.toString().hashCode()) + "_" + name);
        if (out.isFile() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
