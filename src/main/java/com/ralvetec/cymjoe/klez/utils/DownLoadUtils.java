/*
 * Downloads a file over HTTP into a directory through one shared OkHttp and Retrofit client, and
 * reports progress to a DownloadListener. downloadFile and downloadFilePic reset the close flag,
 * work out the target path and start offset, and subscribe to the DownLoadService request. The
 * response body arrives on the main thread and is then written to disk on a new thread by
 * writeFileSDcard. The interceptor reads the shared downLoadLength field to build a Range header,
 * so the offset must be set before the request goes out. mFile, mVideoPath, disposable and
 * downLoadLength are shared fields, and each new download overwrites them.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ralvetec.cymjoe.klez.retrofit.RetrofitClient;
import com.ralvetec.cymjoe.klez.retrofit.service.DownLoadService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownLoadUtils {

    private static final String TAG = "GsonUtils";
    private static final int TIMEOUT = 10;
    private static volatile DownLoadUtils instance;
    private OkHttpClient mHttpClient;
    private Retrofit mRetrofit;
    private File mFile;
    private String mVideoPath;
    private Context context;
    private Thread mThread;
    String baseUrl = "https://api.sample.example/#/";
    public Disposable disposable;
    /**
     * Volatile because destory sets it on the caller's thread while the writer thread checks it on
     * each chunk.
     */
    volatile boolean isClose;
    /**
     * The byte count already on disk. It sets both the Range offset and whether the output file is
     * appended to.
     */
    long downLoadLength = 0;

    private DownLoadUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        mHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build();
    }

    // 单例
    public static DownLoadUtils getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance. The lock is taken on RetrofitClient.class, the same object clearInstance
        // locks.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new DownLoadUtils();
                }
            }
        }
        return instance;
    }


    private static final String PATH_CHALLENGE_VIDEO = Environment.getExternalStorageDirectory()
            + "/DownloadFileKLEZ";

    // 清理实例
    public static void clearInstance() {
        // Dropping the reference makes the next getInstance build new OkHttp and Retrofit clients.
        if (instance != null) {
            synchronized (RetrofitClient.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    /**
     * 下载文件
     */
    public void downloadFile(File file, String url, DownloadListener downloadListener) {
        // Clearing isClose first lets a download start again after destory stopped the previous
        // one.
        isClose = false;
        downloadFile(file, url, mRetrofit, downloadListener);
    }

    /**
     * 下载文件
     */
    public void downloadFilePic(File file, String url, DownloadListener downloadListener) {
        isClose = false;
        downloadFilePic(file, url, mRetrofit, downloadListener);
    }



    /**
     * Blocks the calling thread on a plain OkHttpClient, which sends none of the interceptor's
     * headers and no Range, so it gets the full length. Returns 0 on a failed response or
     * IOException, and the body's own value, which may be -1, when the length is unknown.
     */
    private long getContentLength(String downLoadUrl) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(downLoadUrl).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            } else {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 下载文件(拓展方式，通用)
     *
     * @param file           存储路径
     * @param url            下载url
     * @param retrofit
     * @param downloadListener
     */
    public void downloadFile(File file, String url, Retrofit retrofit, final DownloadListener downloadListener) {

        Log.d(TAG, "downloadFile");


        // mFile is first the target directory, created along with its parents if missing, and is
        // replaced by the file path below.
        mFile = file;
        if (!mFile.exists() || !mFile.isDirectory()) {
            mFile.mkdirs();
        }

        // A URL with no '/' sets up nothing and reports nothing to the listener.
        int idx = url.lastIndexOf('/');
        if (idx != -1) {
            String fileName = url;
            fileName = fileName.substring(idx);
            // The name is the last segment, keeping its slash, with its last four characters
            // removed. For ".../clip.mp4", substring gives "/clip.mp4" and trimming gives "/clip",
            // so the file is "<dir>/clip". A segment shorter than four characters makes substring
            // throw.
            fileName = fileName.substring(0, fileName.length() - 4);

            mVideoPath = mFile + fileName;
            Log.d(TAG, "mVideoPath=" + mVideoPath);
            mFile = new File(mVideoPath);
            // An existing partial file sets the resume offset to its length: 3000 bytes on disk
            // sends "bytes=3000-". With no file the offset is 0.
            downLoadLength = 0;
            if (mFile.exists()) {
                downLoadLength = mFile.length();
            }

            long contentLength = getContentLength(url);
            final Observer<ResponseBody> observer = new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(final ResponseBody responseBody) {
                    // observeOn makes onNext run on the main thread, so the body is handed to a
                    // new thread for the blocking disk write.
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            writeFileSDcard(responseBody, mFile, downloadListener);
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError=" + e.getMessage());
                    // Failures of the request itself reach the listener here, on the main thread.
                    // Write errors are reported from writeFileSDcard instead.
                    downloadListener.onFailure(e.getMessage());
                }

                @Override
                public void onComplete() {
                    Log.d(TAG, "onComplete");
                }
            };

            // When the file on disk is already as long as the server's full length, onFinish is
            // reported right away with the path. The request below is still made.
            if(contentLength == downLoadLength){
                downloadListener.onFinish(mVideoPath);
            }

            DownLoadService apiStores = retrofit.create(DownLoadService.class);
            Observable<ResponseBody> download = apiStores.download(url);

            // subscribeOn runs the request on the io scheduler, where the interceptor reads the
            // downLoadLength set above.
            download.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * Same flow as downloadFile, but the whole last URL segment, extension included, names the
     * file. The offset is set to 0, so the file is written from its start.
     */
    public void downloadFilePic(File file, String url, Retrofit retrofit, final DownloadListener downloadListener) {

        Log.d(TAG, "downloadFile");


        mFile = file;
        if (!mFile.exists() || !mFile.isDirectory()) {
            mFile.mkdirs();
        }

        int idx = url.lastIndexOf('/');
        if (idx != -1) {
            String fileName = url;
            fileName = fileName.substring(idx);

            mVideoPath = mFile + fileName;
            Log.d(TAG, "mVideoPath=" + mVideoPath);
            mFile = new File(mVideoPath);
            downLoadLength = 0;

            final Observer<ResponseBody> observer = new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(final ResponseBody responseBody) {
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            writeFileSDcard(responseBody, mFile, downloadListener);
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError=" + e.getMessage());
                    downloadListener.onFailure(e.getMessage());
                }

                @Override
                public void onComplete() {
                    Log.d(TAG, "onComplete");
                }
            };

            DownLoadService apiStores = retrofit.create(DownLoadService.class);
            Observable<ResponseBody> download = apiStores.download(url);

            download.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Call this only after a download has subscribed, because disposable is null before that.
     * isClose stops the writer loop at its next chunk.
     */
    public void destory(){
        disposable.dispose();
        LogUtil.d("PPOWWW","1111");
        isClose = true;
    }

    /**
     * Runs on the worker thread, so the listener callbacks arrive off the main thread. The output
     * stream appends when a Range offset was sent, so a resumed file keeps its earlier bytes.
     */
    public void writeFileSDcard(ResponseBody responseBody, File mFile, DownloadListener downloadListener){
        downloadListener.onStarts();
        FileOutputStream fos = null;
        InputStream is = responseBody.byteStream();
        long currentLength = 0;
        // When the server honours the Range header, this is the length of the remaining bytes
        // only, so progress counts from the resume point. A value of -1 means unknown.
        long totalLength = responseBody.contentLength();
        LogUtil.d("MMSDKALD",""+totalLength);
        try {
            fos = new FileOutputStream(mFile, downLoadLength > 0);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                // The flag is checked after a read, so the chunk read when destory runs is dropped
                // and no onFinish follows.
                if (isClose){
                    break;
                }
                fos.write(buff, 0, len);

                currentLength += len;
                // This gives an integer percent computed in long arithmetic, e.g. 512 of 2048
                // bytes gives 25. onFinish fires when it reaches 100, or at the end for an unknown length.
                if (totalLength > 0) {
                    int fileProgress = (int) (100 * currentLength / totalLength);
                    downloadListener.onProgress(fileProgress);
                    // Integer division keeps this below 100 until every byte has arrived: 2047 of
                    // 2048 gives 204700 / 2048 = 99.
                    if (fileProgress == 100){
                        downloadListener.onFinish(mVideoPath);
                    }
                }
            }
            // With an unknown length no onProgress call is made at all.
            if (totalLength <= 0 && !isClose) {
                downloadListener.onFinish(mVideoPath);
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Exception=" + e.getMessage());
            downloadListener.onFailure("未找到文件！");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "Exception=" + e.getMessage());
            downloadListener.onFailure("IO错误！");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Adds to each request made through mHttpClient the access token from PreferenceUtil, the
     * device brand and model, the OS release and a fixed language tag, plus a Range header
     * starting at downLoadLength.
     */
    protected class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String brand = android.os.Build.BRAND;//手机厂商
            String model = android.os.Build.MODEL;
            String versionRelease = "" + android.os.Build.VERSION.RELEASE;
            Request original = chain.request();
            // downLoadLength is read as the request passes through, so an offset of 0 still sends
            // "bytes=0-", which asks for the whole file.
            Request request = original.newBuilder()
                    .addHeader("ACCESS_TOKEN", PreferenceUtil.getString("ACCESS_TOKEN", ""))
                    .addHeader("tt", brand + " " + model)
                    .addHeader("cv", versionRelease)
                    .addHeader("lan", "zh-cn")
                    .addHeader("RANGE","bytes="+downLoadLength+"-")
                    .build();

            return chain.proceed(request);
        }

    }


}
