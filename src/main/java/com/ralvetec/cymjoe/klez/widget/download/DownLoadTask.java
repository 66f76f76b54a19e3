/*
 * Downloads one URL on an AsyncTask worker thread into a per-class folder, naming the file after
 * the URL. It first gets the total size (HEAD, then GET), compares it with the bytes on disk and
 * asks for the rest with a Range header, writing from that offset with RandomAccessFile. The loop
 * checks the volatile pause and cancel flags between chunks, and onPostExecute turns the result
 * code from doInBackground into one listener call on the main thread.
 */
package com.ralvetec.cymjoe.klez.widget.download;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 把一个地址下载到 klez/download/class/{classId}/ 下，报告 0~100 的进度。
 * 已有的部分文件会用 Range 续传；文件已完整时直接成功。可暂停（pauseDownLoad）和取消（cancelDownLoad，删除文件）。
 * execute 的参数是下载地址。
 */
public class DownLoadTask extends AsyncTask<String, Integer, Integer> {

    private static final String TAG = "DownLoadTask";

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_PAUSED = 2;
    public static final int TYPE_CANCELED = 3;

    /**
     * One client shared by all tasks, created lazily under the class lock in client().
     */
    private static OkHttpClient client;

    private final DownLoadListener listener;
    private final long classId;
    /**
     * volatile because the main thread sets these flags while the download loop reads them on the
     * worker thread.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isPaused = false;
    /**
     * Starts at -1 so the first progress, even 0, is delivered; after that only larger values are
     * forwarded.
     */
    private int lastProgress = -1;
    /**
     * Set in doInBackground and passed to onSuccess; null if the task failed before a file was
     * chosen.
     */
    private String filePath;

    public DownLoadTask(DownLoadListener listener, long classId) {
        this.listener = listener;
        this.classId = classId;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 下载目录，按课程分开
     */
    public static File getDownLoadDir(long classId) {
        // Each class id gets its own folder, so equal file names from two classes do not collide.
        File dir = new File(ToolsUtil.getPrivatePath() + "/klez/download/class/" + classId + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 地址里最后一段作文件名（去掉参数）；取不到时用地址的哈希
     */
    private static String fileName(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            // The hash text depends only on the URL, so the same URL maps to the same file and can
            // resume.
            name = String.valueOf(url.hashCode());
        }
        return name;
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (params == null || params.length == 0 || TextUtils.isEmpty(params[0])) {
            return TYPE_FAILED;
        }
        String url = params[0];
        if (listener != null) {
            // Runs on the worker thread, before any network request.
            listener.onStartDownLoad();
        }
        File file = new File(getDownLoadDir(classId), fileName(url));
        filePath = file.getAbsolutePath();
        // Bytes already on disk become the resume offset.
        long downloadedLength = file.exists() ? file.length() : 0;
        try {
            long contentLength = getContentLength(url);
            // An unreachable server and one reporting no length both give 0 or less and fail the
            // task.
            if (contentLength <= 0) {
                return TYPE_FAILED;
            }
            if (downloadedLength == contentLength) {
                // 之前已经下完
                publishProgress(100);
                return TYPE_SUCCESS;
            }
            // A local file longer than the remote one can't be part of it, so it is deleted and
            // the download starts over.
            if (downloadedLength > contentLength) {
                file.delete();
                downloadedLength = 0;
            }
            Request request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + downloadedLength + "-")
                    .build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return TYPE_FAILED;
                }
                // 服务器不支持续传时从头写
                if (response.code() != 206) {
                    // A plain 200 carries the whole file, so writing restarts at offset 0.
                    downloadedLength = 0;
                }
                try (InputStream is = body.byteStream();
                     RandomAccessFile savedFile = new RandomAccessFile(file, "rw")) {
                    // Truncates the file to the offset; when a 200 reply reset it to 0, this
                    // empties the old partial file before rewriting it.
                    savedFile.setLength(downloadedLength);
                    savedFile.seek(downloadedLength);
                    byte[] b = new byte[8192];
                    long total = downloadedLength;
                    int len;
                    while ((len = is.read(b)) != -1) {
                        // Flags are checked once per chunk, so a pause or cancel takes effect
                        // within one 8192-byte read; written bytes stay on disk for a resume.
                        if (isCanceled) {
                            return TYPE_CANCELED;
                        } else if (isPaused) {
                            return TYPE_PAUSED;
                        }
                        total += len;
                        savedFile.write(b, 0, len);
                        // Example: 3,000,000 of 12,000,000 bytes gives 25; many chunks repeat a
                        // percent, and onProgressUpdate drops the repeats.
                        publishProgress((int) (total * 100 / contentLength));
                    }
                    // A stream that ends early leaves a partial file for a later resume and
                    // reports failure.
                    return total >= contentLength ? TYPE_SUCCESS : TYPE_FAILED;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + url, e);
            return TYPE_FAILED;
        } finally {
            // Runs on every exit path, so a cancel that arrived during the size request or before
            // an IOException also deletes the file.
            if (isCanceled) {
                file.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread with the value passed to publishProgress.
        int progress = values[0];
        if (progress > lastProgress) {
            lastProgress = progress;
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (listener == null) {
            return;
        }
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess(filePath);
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                // 取消后的失败不再报告，免得页面关掉后又重试
                if (isCanceled) {
                    listener.onCanceled();
                } else {
                    listener.onFailed();
                }
                break;
        }
    }

    /**
     * Runs instead of onPostExecute only after AsyncTask.cancel; cancelDownLoad only sets a flag
     * and does not lead here.
     */
    @Override
    protected void onCancelled(Integer integer) {
        if (listener != null) {
            listener.onCanceled();
        }
    }

    public void pauseDownLoad() {
        // Takes effect at the next chunk; the task then ends as TYPE_PAUSED and a new task is
        // needed to resume.
        isPaused = true;
    }

    /**
     * 取消下载，已下的部分删除
     */
    public void cancelDownLoad() {
        isCanceled = true;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 文件总长度；请求失败为 0
     */
    private long getContentLength(String url) throws IOException {
        // HEAD returns headers only, so the size is learned without downloading the body.
        Request request = new Request.Builder().url(url).head().build();
        try (Response response = client().newCall(request).execute()) {
            if (response.isSuccessful()) {
                String length = response.header("Content-Length");
                if (!TextUtils.isEmpty(length)) {
                    try {
                        return Long.parseLong(length);
                    } catch (NumberFormatException e) {
                        // An unparsable length fails at once without trying GET.
                        return 0;
                    }
                }
            }
        }
        // 有的服务器不回答 HEAD，再用 GET 取长度
        request = new Request.Builder().url(url).build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // OkHttp returns -1 when the length is unknown, which the caller treats as failure
                // like 0; closing the response skips reading the body.
                return body.contentLength();
            }
        }
        return 0;
    }
}
