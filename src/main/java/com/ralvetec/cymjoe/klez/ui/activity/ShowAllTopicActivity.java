/*
 * Shows a preview of a topic being composed, after first uploading its media. initView reads the
 * item list and location extras and counts items that have an image or a video. If any exist, it
 * asks for storage permission and starts a chain that handles one item at a time: an image is
 * compressed and uploaded, or a video is transcoded to a temporary file and published. Each
 * success sends message 1 to handler, which moves position on to the next item. When position
 * passes the end, or when there is no media at all, the presenter's preview() is called, and
 * onSuccessForPreview loads the H5 page into an AgentWeb view whose JavaScript bridge can pick a
 * template or close the screen. Tapping release asks the presenter to publish, and
 * onSuccessForRelease then opens the success screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShowAllTopicAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.bean.SelectTemplateBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ShowAllTopicContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ShowAllTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;
import com.ralvetec.cymjoe.klez.widget.ProgressDialog;
import com.hw.videoprocessor.VideoProcessor;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.OnCompressListener;

/**
 * Implements the contract View, so the attached presenter can read the item list, location and
 * template id through the accessors below and report back through onSuccessForPreview and
 * onSuccessForRelease.
 */
public class ShowAllTopicActivity extends BaseMvpActivity<ShowAllTopicPresenter> implements ShowAllTopicContract.View {
    ShowAllTopicAdapter adapter;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rr)
    RelativeLayout rr;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.img_drop)
    ImageView imgDrop;
    @BindView(R.id.tv_drop)
    TextView tvDrop;
    @BindView(R.id.ll_show_hint)
    LinearLayout llShowHint;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_all_topic;
    }

    boolean isShow = false;
    ProgressDialog dialog;

    @Override
    public void initView() {
        // The presenter is attached before any upload starts, because preview() may be called at
        // the end of this method when no item has media.
        mPresenter = new ShowAllTopicPresenter();
        mPresenter.attachView(this);
        dialog = new ProgressDialog(mContext);
        setStatusBarDarkIcon(true);
        // Pulls the bottom panel down by dp_150 with a negative bottom margin, so it starts mostly
        // off screen; the click handler later slides it up by the same dp_150.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -(getResources().getDimensionPixelOffset(R.dimen.dp_150)));
        // datas must not be null here, since it is iterated right below.
        datas = getIntent().getParcelableArrayListExtra("INTENT_DATA");
        areaCode = getIntent().getStringExtra("AREA_CODE");
        // Location extras are read only when an area code was passed; LAT and LON must then be
        // numeric strings, since parseDouble throws on null or malformed input. Otherwise lat and
        // lng keep their default of 0.0.
        if (!ToolsUtil.isEmpty(areaCode)) {
            address = getIntent().getStringExtra("ADDRESS");
            lat = Double.parseDouble(getIntent().getStringExtra("LAT"));
            lng = Double.parseDouble(getIntent().getStringExtra("LON"));
        }
        // totalCount counts every item that holds an image path or a video file; five items of
        // which two have images and one has a video give totalCount 3 and a first title of 0/3.
        boolean hasMedia = false;
        LogUtil.d("JJJDASD", GsonUtils.toJsonString(datas));
        for (int j = 0; j < datas.size(); j++) {
            String imgPath = datas.get(j).getImgPath();
            if (!ToolsUtil.isEmpty(imgPath) || !ToolsUtil.isEmpty(datas.get(j).getVideoFile())) {
                totalCount++;
                hasMedia = true;
            }
        }
        if (hasMedia) {
            dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Reading media and writing the transcoded file to the public Movies directory need
            // storage permission; if it is refused only a toast is shown and the chain never
            // starts.
            new RxPermissions(mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new HttpObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    if (value) {
                        // The first item handled is datas.get(position), with position at its
                        // initial value of 2, so the chain starts at index 2 and the list must
                        // hold at least three items here; the handler continues from index 3.
                        String imgPath = datas.get(position).getImgPath();
                        if (!ToolsUtil.isEmpty(imgPath)) {
                            // Images take priority: an item with both an image path and a video
                            // file is uploaded as an image only.
                            ToolsUtil.LUBAN_Compress(mContext, imgPath, new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The compressed copy, not the original, is uploaded to the
                                    // cover folder; progress and success are posted with
                                    // runOnUiThread before they touch the dialog or the list.
                                    TencentUtils.upload("interest/activity/cover", file.getPath(), mContext, new TencentUploadListener() {
                                        @Override
                                        public void onProgress(float progress) {
                                            runOnUiThread(() -> dialog.setProgress((int) progress));
                                        }

                                        @Override
                                        public void onSuccess(String path) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The returned remote path is stored on the item
                                                    // before the chain advances, so every image item
                                                    // that has been handled carries its URL by the time
                                                    // preview() runs.
                                                    uploadedCount++;
                                                    datas.get(position).setUrl(path);
                                                    dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                                    handler.sendEmptyMessage(1);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            hintLoading();
                                            dialog.dismiss();
                                            showToast(error);
                                        }

                                        @Override
                                        public void onStateChanged(String state) {
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hintLoading();
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    showToast("压缩失败");
                                }
                            });
                        } else if (!ToolsUtil.isEmpty(datas.get(position).getVideoFile())) {
                            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                            moviesDir.mkdirs();
                            String filePrefix = "" + System.currentTimeMillis();
                            String fileExtn = ".mp4";
                            // The transcoded file gets a millisecond-timestamp name in the public
                            // Movies directory. It is deleted once the publish completes.
                            File dest = new File(moviesDir, filePrefix + fileExtn);
                            // The video is re-encoded to MP4 at 3,500,000 bit/s on an io thread,
                            // and its progress is emitted as fractions that the observer reads on
                            // the main thread.
                            Observable.create((ObservableEmitter<Float> emitter) -> {
                                try {
                                    // The limit is 250 * 1000000 = 250,000,000 bytes, which fits
                                    // in an int. Above it a toast is shown and the dialog closes,
                                    // so no upload starts and the chain stops at this
                                    // item.
                                    if (FileUtil.getFileSize(new File(datas.get(position).getVideoFile())) > 250 * 1000000) {
                                        showToast("请选择小于250M的视频");
                                        dialog.dismiss();
                                    } else {
                                        VideoProcessor.processor(getApplicationContext())
                                                .input(datas.get(position).getVideoFile())
                                                .output(dest.getAbsolutePath())
                                                .bitrate(3500000)
                                                .progressListener(emitter::onNext)
                                                .process();
                                    }
                                } catch (Exception e) {
                                    // A failure here dismisses the dialog and is passed to
                                    // the observer as an error.
                                    dialog.dismiss();
                                    e.printStackTrace();
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Float>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // The subscription is kept so it can be disposed once
                                            // transcoding reaches 1.0, or in onDestroy if the
                                            // screen closes while the video is still being
                                            // processed.
                                            disposable = d;
                                        }

                                        @Override
                                        public void onNext(Float fraction) {
                                            // The fraction is turned into a whole percent: 0.427
                                            // gives 42.7, which is cut to 42.
                                            dialog.setProgress((int) (fraction * 100));
                                            // The upload starts only when the processor reports
                                            // exactly 1.0; the subscription is then disposed, so
                                            // later emissions are ignored.
                                            if (fraction == 1.0) {
                                                disposable.dispose();
                                                dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                                TencentUtils.upload("interest/circle/videos", dest.getAbsolutePath(), mContext, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                                    @Override
                                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                                        // The arithmetic is done in long so the
                                                        // multiplication cannot overflow on large files;
                                                        // 30,000,000 of 120,000,000 bytes gives 25.
                                                        int percent = (int) ((uploadBytes * 100) / totalBytes);
                                                        dialog.setProgress(percent);
                                                    }

                                                    @Override
                                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                                        // A retCode of 0 means the publish succeeded. Only
                                                        // then is the chain advanced; the temporary file is
                                                        // removed either way.
                                                        if (result.retCode == 0) {
                                                            FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                            uploadedCount++;
                                                            datas.get(position).setVideoUrl(result.videoURL);
                                                            dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                                            handler.sendEmptyMessage(1);
                                                        } else {
                                                            FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                            showToast(result.descMsg);
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            dialog.dismiss();
                                            showToast("视频处理失败");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // An item with neither an image nor a video is skipped by sending
                            // message 1 straight away.
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        showToast("需要读写权限");
                    }
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        } else {
            // With no media to upload, the preview is requested at once and the progress dialog is
            // never shown.
            mPresenter.preview();
        }

    }

    // Uploads the next item's image or video; once all items are done, loads the preview
    Handler handler = new Handler() {
        // The handler was made with the no-argument constructor while the activity was built on
        // the main thread, so messages are handled there, and this code can use the dialog and
        // start the next upload directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is used; each send means the item at position has finished uploading
            // or was skipped.
            if (msg.what == 1) {
                // position is advanced before it is read, so each message moves on to the next
                // item. Once it reaches datas.size(), the dialog closes and preview() is
                // requested.
                position++;
                if (position >= datas.size()) {
                    dialog.dismiss();
                    mPresenter.preview();
                } else {
                    String imgPath = datas.get(position).getImgPath();
                    String videoFile = datas.get(position).getVideoFile();
                    // The same choice as for the first item applies: an image path wins, and a
                    // video file is used only when there is no image. An item with neither is
                    // skipped by sending message 1 again, which queues another pass instead of
                    // recursing.
                    if (ToolsUtil.isEmpty(imgPath)) {
                        if (ToolsUtil.isEmpty(videoFile)) {
                            sendEmptyMessage(1);
                        } else {
                            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                            moviesDir.mkdirs();
                            String filePrefix = "" + System.currentTimeMillis();
                            String fileExtn = ".mp4";
                            File dest = new File(moviesDir, filePrefix + fileExtn);
                            // This repeats the first item's video path, except that the source
                            // path is read into videoFile before the work is handed to the io
                            // thread.
                            Observable.create((ObservableEmitter<Float> emitter) -> {
                                try {
                                    if (FileUtil.getFileSize(new File(videoFile)) > 250 * 1000000) {
                                        showToast("请选择小于250M的视频");
                                        dialog.dismiss();
                                    } else {
                                        VideoProcessor.processor(getApplicationContext())
                                                .input(videoFile)
                                                .output(dest.getAbsolutePath())
                                                .bitrate(3500000)
                                                .progressListener(emitter::onNext)
                                                .process();
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Float>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposable = d;
                                        }

                                        @Override
                                        public void onNext(Float fraction) {
                                            dialog.setProgress((int) (fraction * 100));
                                            if (fraction == 1.0) {
                                                disposable.dispose();
                                                dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                                TencentUtils.upload("interest/circle/videos", dest.getAbsolutePath(), mContext, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                                    @Override
                                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                                        int percent = (int) ((uploadBytes * 100) / totalBytes);
                                                        dialog.setProgress(percent);
                                                    }

                                                    @Override
                                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                                        if (result.retCode == 0) {
                                                            FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                            uploadedCount++;
                                                            datas.get(position).setVideoUrl(result.videoURL);
                                                            dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                                            handler.sendEmptyMessage(1);
                                                        } else {
                                                            FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                            showToast(result.descMsg);
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            dialog.dismiss();
                                            showToast("视频处理失败");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                    } else {
                        // Image items are compressed and uploaded as in initView; the success
                        // callback moves to the main thread before it changes uploadedCount and
                        // sends the next message.
                        ToolsUtil.LUBAN_Compress(mContext, imgPath, new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                TencentUtils.upload("interest/activity/cover", file.getPath(), mContext, new TencentUploadListener() {
                                    @Override
                                    public void onProgress(float progress) {
                                        runOnUiThread(() -> dialog.setProgress((int) progress));
                                    }

                                    @Override
                                    public void onSuccess(String path) {
                                        runOnUiThread(() -> {
                                            uploadedCount++;
                                            datas.get(position).setUrl(path);
                                            dialog.setTitle("文件上传中" + uploadedCount + "/" + totalCount);
                                            handler.sendEmptyMessage(1);
                                        });
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        hintLoading();
                                        dialog.dismiss();
                                        showToast(error);
                                    }

                                    @Override
                                    public void onStateChanged(String state) {
                                    }
                                });
                            }

                            // Like the first item's path in initView, a compression failure here
                            // dismisses the progress dialog.
                            @Override
                            public void onError(Throwable e) {
                                hintLoading();
                                dialog.dismiss();
                                showToast("压缩失败");
                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * uploadedCount and totalCount only feed the dialog title; the end of the chain is decided by
     * position against datas.size(), not by these counters.
     */
    int uploadedCount = 0;
    int totalCount = 0;
    private long topicId;
    String areaCode = "";
    String address = "";
    double lat;
    double lng;

    @Override
    public void initData() {
        // enableSlowWholeDocumentDraw makes WebViews draw the whole page rather than only the
        // visible part, which a full-page capture needs. It affects WebViews created afterwards,
        // and the preview WebView is built later, in onSuccessForPreview.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Stored as the base address of the preview page; the token and type query are appended
        // when the page is loaded.
        url = Constant.TOPIC_VIEW_H5;
    }

    AgentWeb webView;
    private String url;

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onSuccessForRelease(Integer entity) {
        // A FinishBean carrying ReleaseTopicActivity's class name is posted on EventBus before
        // this screen opens the success screen and finishes itself.
        EventBus.getDefault().post(new FinishBean(ReleaseTopicActivity.class.getName()));
        Intent intent = new Intent(mContext, TopicSuccessActivity.class);
        String path = "";
        String txt = "";
        // The success screen gets the first non-empty local image path, falling back to the user's
        // head image when no item has one, and the first non-empty text; the uploaded URLs are not
        // used here.
        for (int i = 0; i < datas.size(); i++) {
            String imgPath = datas.get(i).getImgPath();
            if (!ToolsUtil.isEmpty(imgPath)) {
                path = imgPath;
                break;
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            String text = datas.get(i).getTxt();
            if (!ToolsUtil.isEmpty(text)) {
                txt = text;
                break;
            }
        }
        if (ToolsUtil.isEmpty(path)) {
            path = PreferenceUtil.getUserEntity().getHeadImg();
        }
        intent.putExtra("SAVE_PIC", path);
        // The Integer result is unboxed and widened to long for INTENT_ID, so 57 becomes 57L.
        intent.putExtra("INTENT_ID", (long) entity);
        intent.putExtra("INTENT_TXT", txt);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccessForPreview(PreviewEntity entity) {
        // The web view is created only after the presenter's preview succeeds, so webView stays
        // null until then and the lifecycle methods check for that. The page address is url
        // followed by the stored access token and type=app, as in base?token=abc&type=app.
        webView = AgentWeb.with(this)
                .setAgentWebParent(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .addJavascriptInterface("TIO", new TIO())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url + "?token=" + PreferenceUtil.getString("ACCESS_TOKEN", "") + "&type=app");
    }

    /**
     * These methods are exposed to the page's JavaScript under the name TIO; WebView calls them on
     * its own background thread, not on the main thread.
     */
    class TIO {
        @JavascriptInterface
        public void inform(String ss) {
            // The string passed by the page is ignored; the feed opens for the logged-in user's
            // id.
            ToolsUtil.startToFeed(mContext, "FEED_TYPE_APP", PreferenceUtil.getUserEntity().getId());
        }

        @JavascriptInterface
        public void DeleteBtn() {
            finish();
        }

        @JavascriptInterface
        public void selectTemplate(String json) {
            // Parses the page's JSON into SelectTemplateBean and stores its template id, which
            // templateId() hands to the presenter; until the page calls this, templateId stays 0.
            ShowAllTopicActivity.this.templateId = GsonUtils.fromJson(json, SelectTemplateBean.class).getTemplateId();
            LogUtil.d("LLDASDAQ1",ShowAllTopicActivity.this.templateId+"");
        }
    }

    /**
     * Shared by the first-item code in initView and the handler. Each upload callback writes its
     * URL into datas.get(position), so position must not change while an upload is running.
     */
    int position = 2;
    List<ReleaseTopicBean> datas;
    int templateId;

    /**
     * These accessors give the attached presenter the intent data, the location and the chosen
     * template through the contract.
     */
    @Override
    public List<ReleaseTopicBean> data() {
        return datas;
    }

    @Override
    public String areaCode() {
        return areaCode;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public double lat() {
        return lat;
    }

    @Override
    public double lng() {
        return lng;
    }

    @Override
    public int templateId() {
        return templateId;
    }

    @OnClick({R.id.tv_release, R.id.rl_bottom, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_bottom:
                // The panel toggles between expanded and collapsed. Clicks are turned off for the
                // 300 ms animation and turned back on by a delayed post of the same length, so a
                // second tap cannot start a competing animation.
                isShow = !isShow;
                rlBottom.setClickable(false);
                if (isShow) {
                    tvDrop.setText("收起");
                    imgDrop.setImageResource(R.mipmap.ic_down);
                    // Moving up by dp_150 cancels the negative margin set in initView and shows
                    // the whole panel; moving back to dp_0 hides it again.
                    rlBottom.animate().translationY(-getResources().getDimension(R.dimen.dp_150)).setDuration(300).start();
                } else {
                    imgDrop.setImageResource(R.mipmap.ic_drop);
                    tvDrop.setText("展开");
                    rlBottom.animate().translationY(getResources().getDimension(R.dimen.dp_0)).setDuration(300).start();
                }
                new Handler().postDelayed(() -> rlBottom.setClickable(true), 300);
                break;
            case R.id.tv_release:
                // Publishing is handed to the presenter; its result comes back in
                // onSuccessForRelease.
                mPresenter.release();
                break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returns the default decision; the only addition in this client is the page-start
            // log.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");

        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String s) {
            // The page's own title is ignored and the header always shows the fixed preview label;
            // the null check guards against tvTitle not being bound.
            super.onReceivedTitle(view, s);
            if (tvTitle != null) {
                tvTitle.setText("预览");
            }
        }
    };
    /**
     * Holds only the most recent transcode subscription, which onDestroy disposes if transcoding
     * is still running when the screen closes.
     */
    Disposable disposable;

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle calls are passed on to AgentWeb only once the preview page has been created.
        if (webView != null) {
            webView.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getWebLifeCycle().onDestroy();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getWebLifeCycle().onResume();
        }
    }

}
