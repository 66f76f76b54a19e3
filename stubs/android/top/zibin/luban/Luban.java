package top.zibin.luban;

/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves: only what the app calls.
 * Each image is scaled down (long side at most MAX_SIDE px) and re-encoded as JPEG in the target
 * dir on a background thread; the listener hears about every file on the main thread. Images
 * under ignoreBy (or that would grow) are copied unchanged, so the result is never the original.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    /**
     * 不大于 size KB 的图片不压缩，原文件直接回调
     */
    public Luban ignoreBy(int size) {
        this.ignoreSizeKb = size;
        return this;
    }

    /**
     * 压缩结果放到这个目录（默认应用缓存目录下的 luban_disk_cache）
     */
    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 开始压缩：每个文件回调一次 onStart，随后 onSuccess 或 onError
     */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> todo = new ArrayList<>(paths);
        final File dir = outputDir();
        new Thread(() -> {
            for (final String path : todo) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                });
                try {
                    final File result = compress(path, dir);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File outputDir() {
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File compress(String path, File dir) throws IOException {
        if (path == null) {
            throw new IOException("no image path");
        }
        File src = new File(path);
        if (!src.isFile()) {
            throw new IOException("image not found: " + path);
        }
        // Luban itself hands back the original file for an image under ignoreBy; this stub returns
        // a fresh copy in the target dir instead.
        if (src.length() <= ignoreSizeKb * 1024L) {
            // 小图不压缩，原样复制一份，调用方删结果文件时不会删到原图
            return copy(src, newFile(dir, suffix(src)));
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Luban picks its sample size from the image's aspect ratio and long side by its own
        // steps; this stub halves until the next halving would drop the long side under MAX_SIDE,
        // then scales down to exactly 1280.
        while (longSide / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        // Luban turns a JPEG upright by its EXIF orientation; this stub decodes without reading
        // it, so a rotated photo keeps its stored orientation.
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.max(w, h);
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = newFile(dir, ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        // 压完反而更大时用原图的副本
        if (out.length() == 0 || out.length() >= src.length()) {
            out.delete();
            return copy(src, newFile(dir, suffix(src)));
        }
        return out;
    }

    private static File newFile(File dir, String suffix) {
        return new File(dir, System.currentTimeMillis() + "" + new Random().nextInt(1000) + suffix);
    }

    private static String suffix(File src) {
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : ".jpg";
    }

    private static File copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
        return dst;
    }
}
