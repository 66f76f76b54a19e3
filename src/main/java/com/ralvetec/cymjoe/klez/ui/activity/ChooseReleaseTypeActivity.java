/*
 * Lets the user pick a category for a prepared post, uploads its media and then asks the presenter
 * to publish it. The post arrives as JSON in the intent, and the category grid is filled by the
 * presenter's getType result. On release, a video is re-encoded on a worker thread, and once that
 * finishes it is uploaded. Images are instead compressed and uploaded one at a time through the
 * handler's QI_NIU_UPLOAD_OK loop. Both paths end with the POST message, which calls
 * mPresenter.release(); the presenter reads the post through getBean, and a successful release
 * triggers onSuccessForRelease.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ChooseTypeAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.AlbumData;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.FinishReleaseCircle;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleItem;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.bean.SwitchCircleBean;
import com.ralvetec.cymjoe.klez.contract.ChooseReleaseTypeContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ChooseReleaseTypePresenter;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ProgressDialog;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;
import com.hw.videoprocessor.VideoProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.OnCompressListener;

public class ChooseReleaseTypeActivity extends BaseMvpActivity<ChooseReleaseTypePresenter> implements ChooseReleaseTypeContract.View, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Grid adapter backed by the shared data list, so changes to data show after a notify call.
     */
    ChooseTypeAdapter adapter;
    List<ChooseTypeBean> data = new ArrayList<>();
    /**
     * Key of the chosen category; it is set only by an item click, which is also what makes the
     * release button clickable.
     */
    String type;
    ReleaseDynamicBean bean;
    int idd;
    @BindView(R.id.img_back)
    ImageView imgBack;
    ProgressDialog dialog;

    String videoNetUrl;
    /**
     * Remote URLs of uploaded images, in upload order; it is reset on each release attempt so that
     * retries do not append to old results.
     */
    private List<String> imgNetUrl;
    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the activity, which is the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QI_NIU_UPLOAD_OK:
                    imgNum++;
                    currentProgress += 100;
                    // The count is compared with the local image list; once every image is done,
                    // that list is replaced by the remote URLs before publishing.
                    if (imgNum == bean.getImageUrlArray().size()) {
                        bean.setImageUrlArray(imgNetUrl);
                        LogUtil.d("MDASDASD", GsonUtils.toJsonString(bean));
                        sendEmptyMessageDelayed(POST, 200);
                    } else {
                        // Uploads are sequential: the next image starts only after the previous
                        // one has succeeded.
                        upLoadImg(imgNum);
                    }
                    break;
                case POST:
                    // The presenter takes the post data from getBean(), so the bean must already
                    // hold the final URLs here.
                    mPresenter.release();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Index of the image currently being uploaded, and also the number of images finished.
     */
    private int imgNum;
    private String path;

    private static final int QI_NIU_UPLOAD_OK = 111;
    private static final int POST = 222;
    /**
     * Adds 100 for each finished image, so that finished images plus the current image's percent
     * can be averaged into the overall progress.
     */
    private int currentProgress;
    private String videoUrls;
    /**
     * Maximum value given to the progress dialog; both upload paths report progress on a 0–100
     * scale.
     */
    private int allProgress = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_release_type;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon( true);
        mPresenter = new ChooseReleaseTypePresenter();
        mPresenter.attachView(this);

        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new ChooseTypeAdapter(mContext, data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The post built on the previous screen, passed as JSON under INTENT_DATA.
        bean = GsonUtils.fromJson(getIntent().getStringExtra("INTENT_DATA"), ReleaseDynamicBean.class);
        LogUtil.d("KDLASKD", GsonUtils.toJsonString(bean));
        // The path is cleared here and set again only after a successful video upload, so an image
        // post is released with an empty path.
        bean.setCosPath("");

        videoUrls = bean.getVideoUrl();

        // Defaults to 0 when the extra is absent.
        idd = getIntent().getIntExtra("INTENT_IDD", 0);
        // Local file key that is used to delete the matching AlbumData rows after a successful
        // release.
        path = getIntent().getStringExtra("INTENT_PATH");
    }

    @Override
    public void initData() {
        // Release stays disabled until a category is tapped in onItemClickListener.
        tvRelease.setClickable(false);
        dialog = new ProgressDialog(mContext);
        if (bean.isVideo()) {
            dialog.setTitle(getResources().getString(R.string.string_upload_video));
        } else {
            dialog.setTitle(getResources().getString(R.string.string_upload_pic));
        }
        mPresenter.getType();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                imgNetUrl = new ArrayList<>();
                currentProgress = 0;
                // Type defaults to IMAGE and is switched to VIDEO only when a video path is
                // present.
                bean.setCategory(type);
                bean.setType("IMAGE");
                // The release work runs only when ToolsUtil.isFastClick() returns true.
                if (ToolsUtil.isFastClick()) {
                    if (bean.isVideo()) {
                        if (!ToolsUtil.isEmpty(bean.getVideoUrl())) {
                            bean.setType("VIDEO");
                            allProgress = allProgress * 1;
                            dialog.setAllProgress(allProgress);

                            File moviesDir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_MOVIES + "/compress_video/");
                            moviesDir.mkdirs();
                            String filePrefix = System.currentTimeMillis() + "";
                            String fileExtn = ".mp4";
                            File dest = new File(moviesDir, filePrefix + fileExtn);
                            try {
                                // The limit is 250,000,000 bytes; this break leaves the switch
                                // before the dialog is shown.
                                if (FileUtil.getFileSize(new File(bean.getVideoUrl())) > (250 * 1000 * 1000)) {
                                    showToast("请选择小于250M的视频");
                                    break;
                                }
                                dialog.show();
                                // Re-encoding blocks, so it runs on its own thread, and every UI
                                // call from here is posted back with runOnUiThread.
                                new Thread(() -> {
                                try {
                                VideoProcessor.processor(getApplicationContext())
                                        .input(bean.getVideoUrl())
                                        .output(dest.getAbsolutePath())
                                        .bitrate(3500000)
                                        .progressListener(progress -> {
                                            LogUtil.d("DDDDD", progress + "");
                                            // The upload starts only on the callback that reports
                                            // exactly 1.0, meaning compression has finished.
                                            if (progress == 1.0f) {
                                                runOnUiThread(() -> TencentUtils.upload("interest/circle/videos", dest.getAbsolutePath(), mContext, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                                    @Override
                                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                                        // Example: 30 MB sent of 60 MB gives 100 * 30 / 60 =
                                                        // 50.
                                                        int percent = (int) (100L * uploadBytes / totalBytes);
                                                        dialog.setProgress(percent);
                                                    }

                                                    @Override
                                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                                        // The compressed copy is removed whether the upload
                                                        // succeeded or failed.
                                                        FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                        if (result.retCode == 0) {
                                                            videoNetUrl = result.videoURL;
                                                            bean.setVideoUrl(result.videoURL);
                                                            // A video post carries the remote URL both as its
                                                            // video URL and as its path.
                                                            bean.setCosPath(result.videoURL);
                                                            handler.sendEmptyMessage(POST);
                                                        } else {
                                                            showToast(result.descMsg);
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }));//还有进度回调
                                            }
                                        }).process();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Removes any partial output, then reports the failure and
                                    // closes the dialog on the UI thread.
                                    FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                    runOnUiThread(() -> {
                                        showToast("压缩失败");
                                        dialog.dismiss();
                                    });
                                }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {//图片类型
                        if (bean.getImageUrlArray() != null && bean.getImageUrlArray().size() > 0) {
                            bean.setType("IMAGE");

                            allProgress = allProgress * 1;
                            imgNum = 0;
                            dialog.setAllProgress(allProgress);
                            dialog.show();
                            upLoadImg(imgNum);

                        } else {
                            // A post with no images skips the uploads and is released right away.
                            handler.sendEmptyMessage(POST);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The chosen key is used later as the post category and in the refresh and switch events.
        type = data.get(position).getKey();
        adapter.setCheck(position);
        tvRelease.setClickable(true);
        tvRelease.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
    }

    @Override
    public void onSuccessForRelease() {//发布了
        try {
            // A failed deletion is only logged, so the events and finish() below still run.
            DbUtils.deleteWhere(AlbumData.class, "file", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These events tell other screens to close, refresh, and switch to the category just
        // posted to.
        EventBus.getDefault().post(new FinishReleaseCircle(true));
        EventBus.getDefault().post(new RefreshActiveBean());
        EventBus.getDefault().post(new FinisBean(true, ReleasePhotoMovieActivity.class.getName()));
        EventBus.getDefault().post(new RefreshCircleItem(type));
        EventBus.getDefault().post(new SwitchCircleBean(type));
        finish();
    }


    @Override
    public void onSuccessGetType(List<ChooseTypeBean> entites) {
        // Results are appended to the list the adapter already holds, and the adapter is refreshed
        // only when the list is non-empty.
        data.addAll(entites);
        if (data.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public ReleaseDynamicBean getBean() {
        return bean;
    }

    /**
     * The imgNum parameter shadows the field, so the callbacks below use the index of this call.
     */
    private void upLoadImg(int imgNum) {
        // The image is compressed first, and only the compressed file is uploaded.
        ToolsUtil.LUBAN_Compress(mContext, bean.getImageUrlArray().get(imgNum), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                TencentUtils.upload("interest/circle/images", file.getPath(), mContext, new TencentUploadListener() {
                    @Override
                    public void onProgress(float progress) {
                        runOnUiThread(() -> {
                            // The reported progress is treated as a percentage for the current
                            // image.
                            int imagePercent = (int) progress;
                            if (bean.getImageUrlArray().size() > 0) {
                                // Example: with 3 images and the second at 50%, the value is (100
                                // + 50) / 3 = 50 out of 100.
                                dialog.setProgress((currentProgress + imagePercent) / bean.getImageUrlArray().size());
                            }
                        });

                    }

                    @Override
                    public void onSuccess(String path) {
                        runOnUiThread(() -> {
                            // The temporary file is deleted only when its path differs from the
                            // source, so the user's original image is kept.
                            if (!file.getPath().equals(bean.getImageUrlArray().get(imgNum))) {
                                FileUtil.deleteSingleFile(file.getPath());
                            }
                            imgNetUrl.add(path);
                            Message msg = new Message();
                            msg.what = QI_NIU_UPLOAD_OK;
                            // Hands control back to the handler, which counts this image and
                            // either uploads the next one or publishes.
                            handler.sendMessage(msg);
                        });

                    }

                    @Override
                    public void onFail(String result) {
                        runOnUiThread(() -> {
                            if (!file.getPath().equals(bean.getImageUrlArray().get(imgNum))) {
                                FileUtil.deleteSingleFile(file.getPath());
                            }
                            // A failed upload stops the whole sequence; images uploaded before it
                            // are not published.
                            dialog.dismiss();
                            showToast(result);
                        });
                    }

                    @Override
                    public void onStateChanged(String state) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure also ends the sequence, with no further images uploaded.
                hintLoading();
                dialog.dismiss();
                showToast("压缩失败");
            }
        });
    }
}
