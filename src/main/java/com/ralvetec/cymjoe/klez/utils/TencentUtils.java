/*
 * Uploads a local file as a multipart POST and hands the returned address to one of several
 * listener kinds. Each public overload adapts its listener to UploadCallback and delegates to
 * upload(dir, path, UploadCallback). That method checks the file, wraps it in ProgressBody for
 * progress reporting, sends it through one lazily built shared OkHttp client and parses the JSON
 * reply. Network work runs on OkHttp's threads, and each UploadCallback method is posted to the
 * main thread.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.retrofit.BaseRetrofit;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传图片、视频、语音文件，得到可访问的地址。
 * 原来存在腾讯云；这里的云存储是替身：文件以 multipart 发到应用后端的 POST file/upload
 * （字段 dir = 云端目录，file = 文件），后端按应用的信封 {"code":1,"msg":"..","data":"<url>"} 回答地址。
 * 地址规则同 BaseRetrofit：系统属性 klez.api 设置时发到它，并带上登录 token。
 * 所有回调都在主线程。
 */
public class TencentUtils {

    /**
     * 上传接口，主机与 HomeApi 相同
     */
    static final String UPLOAD_URL = "https://api.sample-host.example/file/upload";

    /**
     * Even failures found before any request is sent go through this handler, so UploadCallback
     * methods never run synchronously inside upload.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Builds one shared client on first use from BaseRetrofit's createOkHttpClient through an
     * empty anonymous subclass; synchronized so two threads starting the first upload cannot both
     * build it.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new BaseRetrofit() {
            }.createOkHttpClient();
        }
        return client;
    }

    /**
     * Progress reports bytes written and the file length; exactly one of onSuccess or onFail ends
     * each upload.
     */
    public interface UploadCallback {
        void onProgress(long uploaded, long total);

        void onSuccess(String url);

        void onFail(String msg);
    }

    /**
     * 上传图片或文件
     *
     * @param dir      云端目录，如 "user/icon"
     * @param path     本地文件路径
     * @param listener 进度（0-100）、地址或失败原因
     */
    public static void upload(String dir, String path, Context context, final TencentUploadListener listener) {
        // UPLOADING is reported on the caller's thread before the request starts; COMPLETED or
        // FAILED come later on the main thread, just before the result.
        listener.onStateChanged("UPLOADING");
        upload(dir, path, new UploadCallback() {
            @Override
            public void onProgress(long uploaded, long total) {
                // Converts bytes to a 0-100 percentage, e.g. 512 of 2048 bytes gives 25.0; a zero
                // total reports 0 instead of dividing by zero.
                listener.onProgress(total > 0 ? uploaded * 100f / total : 0f);
            }

            @Override
            public void onSuccess(String url) {
                listener.onStateChanged("COMPLETED");
                listener.onSuccess(url);
            }

            @Override
            public void onFail(String msg) {
                listener.onStateChanged("FAILED");
                listener.onFail(msg);
            }
        });
    }

    /**
     * 上传视频；结果 retCode 为 0 表示成功，videoURL 是地址，否则 descMsg 是原因
     */
    public static void upload(String dir, String path, Context context,
                              final TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        upload(dir, path, new UploadCallback() {
            @Override
            public void onProgress(long uploaded, long total) {
                listener.onPublishProgress(uploaded, total);
            }

            @Override
            public void onSuccess(String url) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                // retCode 0 marks success; failures below use -1 with the server or local message
                // in descMsg.
                result.retCode = 0;
                result.descMsg = "success";
                result.videoURL = url;
                listener.onPublishComplete(result);
            }

            @Override
            public void onFail(String msg) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = -1;
                result.descMsg = msg;
                listener.onPublishComplete(result);
            }
        });
    }

    /**
     * 上传语音等媒体文件；结果 retCode 为 0 表示成功，mediaURL 是地址，否则 descMsg 是原因
     */
    public static void upload(String dir, String path, Context context,
                              final TXUGCPublishTypeDef.ITXMediaPublishListener listener) {
        upload(dir, path, new UploadCallback() {
            @Override
            public void onProgress(long uploaded, long total) {
                listener.onMediaPublishProgress(uploaded, total);
            }

            @Override
            public void onSuccess(String url) {
                // Same success and failure convention as the video overload, with the address in
                // mediaURL.
                TXUGCPublishTypeDef.TXMediaPublishResult result = new TXUGCPublishTypeDef.TXMediaPublishResult();
                result.retCode = 0;
                result.descMsg = "success";
                result.mediaURL = url;
                listener.onMediaPublishComplete(result);
            }

            @Override
            public void onFail(String msg) {
                TXUGCPublishTypeDef.TXMediaPublishResult result = new TXUGCPublishTypeDef.TXMediaPublishResult();
                result.retCode = -1;
                result.descMsg = msg;
                listener.onMediaPublishComplete(result);
            }
        });
    }

    /**
     * 上传 path 指向的文件到 dir；回调在主线程
     */
    public static void upload(String dir, String path, final UploadCallback callback) {
        // A null, empty or "null" path counts as no file, as does a path naming a directory; the
        // failure is posted, not delivered at once, so it reaches the main thread like other
        // results.
        final File file = ToolsUtil.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            MAIN.post(() -> callback.onFail("文件不存在"));
            return;
        }
        // The form carries the directory text (empty when dir is null) and a file part that
        // streams from disk while reporting progress.
        RequestBody fileBody = new ProgressBody(file, contentType(file.getName()), callback);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dir", dir == null ? "" : dir)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        // enqueue runs the request on OkHttp's dispatcher threads, so this method returns at once.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("TencentUtils", "upload " + path + ": " + e);
                // Transport failures such as no connection or a timeout are logged with the path
                // and reported with a generic network message.
                MAIN.post(() -> callback.onFail("上传失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String error;
                String url = null;
                try {
                    // The body is read in full before the status check; the finally block closes
                    // the response on every path, including parse errors.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        error = "上传失败(" + response.code() + ")";
                    } else {
                        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                        // A missing or null code counts as -1, so success needs an explicit code 1
                        // and a non-empty string in data; e.g. {"code":1,"data":"a/b.jpg"} yields
                        // a/b.jpg, while {"code":0,"msg":"too large"} fails with "too large".
                        int code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsInt() : -1;
                        JsonElement data = json.get("data");
                        if (code == 1 && data != null && data.isJsonPrimitive() && !data.getAsString().isEmpty()) {
                            url = data.getAsString();
                            error = null;
                        } else {
                            JsonElement msg = json.get("msg");
                            error = msg != null && !msg.isJsonNull() ? msg.getAsString() : "上传失败";
                        }
                    }
                } catch (Exception e) {
                    // Any parsing problem, such as a non-JSON body, a JSON array or a non-numeric
                    // code, ends in a generic failure message.
                    error = "上传失败";
                    LogUtil.e("TencentUtils", "bad upload answer: " + e);
                } finally {
                    response.close();
                }
                // Final copies let the posted lambda read them; a non-null url means success.
                final String result = url;
                final String message = error;
                MAIN.post(() -> {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(message);
                    }
                });
            }
        });
    }

    /**
     * Chooses the part's media type from the file extension, ignoring case; any extension not
     * listed is sent as application/octet-stream.
     */
    private static MediaType contentType(String name) {
        String lower = name.toLowerCase();
        String type;
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".gif")) {
            type = "image/gif";
        } else if (lower.endsWith(".mp4")) {
            type = "video/mp4";
        } else if (lower.endsWith(".mp3")) {
            type = "audio/mpeg";
        } else if (lower.endsWith(".amr")) {
            type = "audio/amr";
        } else {
            type = "application/octet-stream";
        }
        return MediaType.parse(type);
    }

    /**
     * 写出文件内容的同时报告进度（每增加 1% 报一次，回到主线程）
     */
    private static class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final UploadCallback callback;

        ProgressBody(File file, MediaType type, UploadCallback callback) {
            this.file = file;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Copies the file in 8 KB reads and posts progress only when the whole percentage
            // changes, so a 10 MB file (about 1280 reads) yields at most 101 events, 0 through
            // 100.
            final long total = contentLength();
            long written = 0;
            int lastPercent = -1;
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    // Integer division truncates, e.g. 8192 of 20000 bytes gives 40; a zero total
                    // counts as 100 to avoid dividing by zero.
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long done = written;
                        MAIN.post(() -> callback.onProgress(done, total));
                    }
                }
            }
        }
    }
}
