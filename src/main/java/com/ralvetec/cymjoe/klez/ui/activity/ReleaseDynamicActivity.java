/*
 * Screen for composing a post from text, one video or up to nine images, plus an optional
 * location, with drafts kept in preferences and album entries in a local database. Intent extras
 * choose the media mode and whether this is an activity post; on release the activity builds a
 * ReleaseDynamicBean and either hands it as JSON to ChooseReleaseTypeActivity or, when activeType
 * is non-zero, uploads media itself. Images go one at a time: compress, upload, then a handler
 * message starts the next one, and the final message asks the presenter to release, which reads
 * the bean through getBean. EventBus carries location picks in and close or refresh signals out.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.AlbumData;
import com.ralvetec.cymjoe.klez.bean.DynamicBean;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.FinishReleaseCircle;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleItem;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.bean.SwitchCircleBean;
import com.ralvetec.cymjoe.klez.contract.ReleaseDynamicContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ReleaseDynamicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.ProgressDialog;
import com.ralvetec.cymjoe.klez.widget.sendimg.SendImageView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.OnCompressListener;

public class ReleaseDynamicActivity extends BaseMvpActivity<ReleaseDynamicPresenter>
        implements ReleaseDynamicContract.View {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Album-mode exit prompt: its confirm button records the video in the AlbumData table, and its
     * cancel button just leaves.
     */
    CustomDialog dialog;
    /**
     * Exit prompt for normal posts: confirm stores the text and selection as a draft, cancel
     * deletes the stored draft for this media kind.
     */
    CustomDialog dialogPicAndVideo;
    /**
     * Built fresh on each release click and null before the first one; the presenter reads it
     * through getBean, and the upload code rewrites its URLs in place.
     */
    ReleaseDynamicBean bean;
    /**
     * In album mode the release path reads videoList.size() and the album save reads
     * videoList.get(0), so this mode expects LOCAL_VIDEO in the intent.
     */
    boolean isAlbum;
    /**
     * Also selects which draft slot PreferenceUtil reads, writes and removes, so image and video
     * drafts are stored separately.
     */
    boolean isVideo;
    ProgressDialog dialogProgress;
    /**
     * Non-zero means the post belongs to an activity: back leaves without any draft prompt and the
     * id is copied into the bean.
     */
    long activeId;
    /**
     * Non-zero switches release to in-place upload, becomes the bean's category and is sent with
     * the refresh events after success.
     */
    int activeType;
    private TextView tvDo;
    /**
     * Media picker view; getSelectList() feeds drafts and the back checks, getUrlList() gives the
     * local paths used for release.
     */
    SendImageView img;
    int type;
    List<LocalMedia> picList;
    List<LocalMedia> videoList;
    String music;
    String name;
    int idd;
    /**
     * Becomes true after the first picker result that is not empty, so later empty results no
     * longer close the screen.
     */
    boolean hasList;

    /**
     * Last location picked in ChooseLocationActivity, delivered through getPoiEntity; null means
     * no location.
     */
    PoiEntity entitys;

    /**
     * Remote image URLs in upload order; once every image is done it replaces the bean's local
     * path list.
     */
    private List<String> imgNetUrl;
    private String videoNetUrl;

    private int allProgress = 100;//总进度100
    /**
     * Sum of 100 per finished image, combined with the current image's percent to get overall
     * progress, e.g. 3 images, first done and second at 50: (100 + 50) / 3 = 50.
     */
    private int currentProgress;


    /**
     * Index of the image being uploaded, which equals the number already finished.
     */
    private int imgNum;
    private static final int QI_NIU_UPLOAD_OK = 111;
    private static final int POST = 222;
    /**
     * Created during field initialisation on the UI thread, so messages run there; this serialises
     * image uploads and the final release call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QI_NIU_UPLOAD_OK:
                    // Counts the finished image; when the count reaches the list size, all URLs
                    // are in imgNetUrl and the post is sent after 200 ms.
                    imgNum++;
                    currentProgress = currentProgress + 100;
                    if (imgNum == bean.getImageUrlArray().size()) {
                        bean.setImageUrlArray(imgNetUrl);
                            LogUtil.d("MDASDASD", GsonUtils.toJsonString(bean));
                            handler.sendEmptyMessageDelayed(POST, 200);
                    } else {
                        // Otherwise starts the next image, so only one upload is in flight at a
                        // time.
                        upLoadImg(imgNum);
                    }

                    break;
                case POST:
                    // The presenter pulls the finished bean through getBean().
                    mPresenter.release();
                    break;

            }

        }
    };

    @Override
    public void finish() {
        // Every exit path goes through here, so ReleasePhotoMovieActivity is told to close
        // whenever this screen closes.
        EventBus.getDefault().post(new FinisBean(true  , ReleasePhotoMovieActivity.class.getName()));
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void initView() {
        // EventBus registration lets getPoiEntity and finishThis receive events; it is undone in
        // onDestroy.
        mPresenter = new ReleaseDynamicPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
        dialog = new CustomDialog(mContext);
        dialogPicAndVideo = new CustomDialog(mContext);
        setStatusBarDarkIcon(true);
        isAlbum = getIntent().getBooleanExtra("INTENT_ALBUM", false);
        picList = getIntent().getParcelableArrayListExtra("LOCAL_PIC");
        videoList = getIntent().getParcelableArrayListExtra("LOCAL_VIDEO");
        isVideo = getIntent().getBooleanExtra("IS_VIDEO", false);
        activeId = getIntent().getLongExtra("INTENT_ID", 0);
        idd = getIntent().getIntExtra("INTENT_IDD", 0);
        activeType = getIntent().getIntExtra("INTENT_TYPE", 0);
        if (activeType != 0) {
            tvRelease.setText("发送");
        }
        // A video list takes priority over a picture list, then the IS_VIDEO flag; the default is
        // an image picker. Video pickers hold 1 item and image pickers 9; the album variant passes
        // an extra true flag.
        if (videoList != null) {
            // Supplying LOCAL_VIDEO forces video mode even when IS_VIDEO was false.
            isVideo = true;
            type = PictureMimeType.ofVideo();
            if (isAlbum) {
                img = new SendImageView(mContext, 1, "", type, true);
            } else {
                img = new SendImageView(mContext, 1, "", type);
            }
            img.setData(videoList);
        } else if (picList != null) {
            isVideo = false;
            type = PictureMimeType.ofImage();
            img = new SendImageView(mContext, 9, "", type);
            img.setData(picList);
        } else if (isVideo){

            type = PictureMimeType.ofVideo();
            img = new SendImageView(mContext, 1, "", type);
        } else {

            type = PictureMimeType.ofImage();
            img = new SendImageView(mContext, 9, "", type);
        }

        music = getIntent().getStringExtra("INTENT_MUSIC");
        name = getIntent().getStringExtra("INTENT_NAME");
        llImg.addView(img);
        dialog.setTitle(getResources().getString(R.string.string_sfbcwcg));
        dialog.setCancel(getResources().getString(R.string.string_bbc));
        dialog.setDo(getResources().getString(R.string.string_bc));

        dialogPicAndVideo.setTitle(getResources().getString(R.string.string_sfbcwcg));
        dialogPicAndVideo.setCancel(getResources().getString(R.string.string_bbc));
        dialogPicAndVideo.setDo(getResources().getString(R.string.string_bc));
        tvDo = dialog.getTvDo();
        // Album save: a failing query is taken to mean the database is missing, so it is created
        // as "album_data" first. A name with no record gets a new entry for the first video; an
        // existing name only has its timestamp refreshed.
        tvDo.setOnClickListener(v -> {
            List<AlbumData> nameList;
            try {
                DbUtils.getQueryAll(AlbumData.class);
            } catch (Exception e) {
                e.printStackTrace();
                DbUtils.createDb(mContext, "album_data");
                DbUtils.getLiteOrm().setDebugged(false);
            }
            nameList = DbUtils.getQueryByWhere(AlbumData.class, "name", new String[]{name});
            if (nameList.size() == 0) {
                AlbumData data = new AlbumData();
                data.setFile(videoList.get(0).getPath());
                data.setMusic(music);
                data.setName(name);
                data.setDay(System.currentTimeMillis() + "");
                DbUtils.insert(data);
            } else {
                AlbumData data = nameList.get(0);
                data.setDay(System.currentTimeMillis() + "");
                DbUtils.update(data);
            }
            showToast("保存成功");
            finish();
        });
        // Leaves without saving; the isShowing check ignores stray taps after dismissal.
        dialog.getTvCancel().setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
                finish();
            }

        });
        dialogPicAndVideo.getTvCancel().setOnClickListener(v -> {
            if (dialogPicAndVideo.isShowing()) {
                PreferenceUtil.removeDynamic(isVideo);
                dialogPicAndVideo.dismiss();
                finish();
            }

        });
        // When both text and selection are empty, any old draft is removed instead of saving an
        // empty one.
        dialogPicAndVideo.getTvDo().setOnClickListener(v -> {
            if (ToolsUtil.isEmpty(etContent.getText().toString().trim()) && img.getSelectList().size() == 0) {
                PreferenceUtil.removeDynamic(isVideo);
            } else {
                PreferenceUtil.putDynamic(new DynamicBean(etContent.getText().toString().trim(), img.getSelectList(), isVideo));
            }
            showToast("保存成功");
            finish();
        });
        // INTENT_CLICK opens the picker straight away.
        if (getIntent().getBooleanExtra("INTENT_CLICK", false)){
            img.performClicks();
        }
    }

    @Override
    public void onBackPressed() {

        // Activity posts skip drafts entirely and go back normally.
        if (activeId == 0) {
            if (isAlbum) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                // With nothing entered the prompt appears only if an older draft exists; otherwise
                // leaving cannot lose anything.
                if (ToolsUtil.isEmpty(etContent.getText().toString().trim()) && img.getSelectList().size() <= 0) {
                    DynamicBean dynamicBean = PreferenceUtil.getDynamicBean(isVideo);
                    if (dynamicBean == null) {//缓存为空  不需要弹窗直接退出即可
                        super.onBackPressed();
                    } else {
                        dialogPicAndVideo.show();
                    }
                } else {
                    dialogPicAndVideo.show();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        // Both branches keep the release button green and clickable, so the empty-input check
        // happens in the click handler.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ToolsUtil.isEmpty(s.toString())) {
                    tvRelease.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    tvRelease.setClickable(true);
                } else {
                    tvRelease.setClickable(true);

                    tvRelease.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                }
            }
        });
        // Loads a stored draft of the current media kind into the text box and picker.
        DynamicBean dynamicBean = PreferenceUtil.getDynamicBean(isVideo);
        if (dynamicBean != null) {
            etContent.setText(dynamicBean.getContent());
            img.setData(dynamicBean.getPath());
        }
    }

    @Override
    public void onError(Throwable e) {
            // Only the loading indicator is hidden on a presenter error.
            hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Subscribe
    public void finishThis(FinishReleaseCircle finishReleaseCircle){
        if (finishReleaseCircle.isB()){
            PreferenceUtil.removeDynamic(isVideo);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker is updated first so getUrlList() reflects this result. An empty first result
        // with no text closes the screen, which happens when an auto-opened picker is cancelled.
        img.onImageActivityResult(requestCode, data);
        if (data == null && img.getUrlList().size() == 0 && ToolsUtil.isEmpty(etContent.getText().toString().trim()) &&
                !hasList) {
            finish();
        }else {
            hasList = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.img_back, R.id.ll_location, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Same rules as onBackPressed, but exits through finish() and applies even for
                // activity posts.
                if (isAlbum) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    if (ToolsUtil.isEmpty(etContent.getText().toString().trim()) && img.getSelectList().size() <= 0) {
                        DynamicBean dynamicBean = PreferenceUtil.getDynamicBean(isVideo);
                        if (dynamicBean == null) {//缓存为空  不需要弹窗直接退出即可
                            finish();
                        } else {
                            dialogPicAndVideo.show();
                        }
                    } else {
                        dialogPicAndVideo.show();
                    }
                }
                break;
            case R.id.ll_location:
                Intent intent1 = new Intent(mContext, ChooseLocationActivity.class);
                // The current pick is passed along so the chooser can show it; the new choice
                // returns through getPoiEntity.
                if (entitys != null) {
                    intent1.putExtra("POI_ENTITY", entitys);
                }
                startActivity(intent1);
                break;
            case R.id.tv_release:
                String s = etContent.getText().toString().trim();
                s = etContent.getText().toString().trim();
                // At least text or one media path is required.
                if (ToolsUtil.isEmpty(s) && img.getUrlList().size() == 0) {
                    showToast("请填写信息");
                } else {
                    Intent intent = new Intent(mContext, ChooseReleaseTypeActivity.class);
                    bean = new ReleaseDynamicBean();
                    bean.setAddress(tvAddress.getText().toString().trim());
                    bean.setContent(etContent.getText().toString().trim());
                    bean.setVideo(isVideo);
                    intent.putExtra("INTENT_IDD", idd);
                    //选择是上传图片或者视频的话
                    if (!isVideo) {
                        //照片
                        List<String> urlList = img.getUrlList();
                        LogUtil.d("OOWIEQ13",  ""+GsonUtils.toJsonString(urlList));
                        if (urlList.size() > 0) {
                            bean.setImageUrlArray(urlList);
                        }
                    }

                    if (isAlbum) {
                        bean.setType("ALBUM");
                        // Album posts also pass the first video's path so the next screen can use
                        // the file.
                        if (videoList.size() > 0) {
                            intent.putExtra("INTENT_PATH", videoList.get(0).getPath());

                        }
                    } else {
                        bean.setType(isVideo ? "VIDEO" : "IMAGE");

                    }
                    if (isVideo && img.getUrlList().size() > 0) {
                        bean.setVideoUrl(img.getUrlList().get(0));
                    }
                    if (entitys != null) {
                        // Coordinates are set only when present, leaving the bean's fields
                        // untouched otherwise.
                        if (!ToolsUtil.isEmpty(entitys.getLat())) {
                            bean.setLatitude(String.valueOf(entitys.getLat()));
                        }
                        if (!ToolsUtil.isEmpty(entitys.getLng())) {
                            bean.setLongitude(String.valueOf(entitys.getLng()));
                        }
                    }
                        if (activeId != 0) {
                            bean.setActivityId(activeId);
                        }
                    // The bean travels as JSON, so ChooseReleaseTypeActivity works on a copy, not
                    // this instance.
                    intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(bean));
                    // Proceeds only when ToolsUtil.isFastClick() returns true, guarding against
                    // repeated taps.
                    if (ToolsUtil.isFastClick()) {
                        if (activeType == 0) {
                            startActivity(intent);
                        } else {
                            releaseActive();

                        }
                    }
                }

                break;
        }
    }

    private void releaseActive() {
        // A new dialog per release, titled by media kind.
        dialogProgress = new ProgressDialog(mContext);
        if (bean.isVideo()) {
            dialogProgress.setTitle(getResources().getString(R.string.string_upload_video));
        } else {
            dialogProgress.setTitle(getResources().getString(R.string.string_upload_pic));
        }
        // Reset so a second release attempt starts from an empty URL list and zero progress.
        imgNetUrl = new ArrayList<>();
        currentProgress = 0;
        // Type is reset to IMAGE and switched to VIDEO below only when a video path exists;
        // cosPath stays empty for image posts.
        bean.setCategory(activeType + "");
        bean.setCosPath("");
        bean.setType("IMAGE");
        if (bean.isVideo()) {
            // A video post without a local path uploads and posts nothing.
            if (!ToolsUtil.isEmpty(bean.getVideoUrl())) {
                bean.setType("VIDEO");
                allProgress *= 1;
                dialogProgress.setAllProgress(allProgress);
                dialogProgress.show();
                TencentUtils.upload("interest/circle/videos", bean.getVideoUrl(), mContext, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        // Multiplying before dividing keeps long precision, e.g. 5 of 20 MB gives
                        // 500 / 20 = 25 percent.
                        int percent = (int) (100 * uploadBytes / totalBytes);
                        dialogProgress.setProgress(percent);//设置视频上传的进度
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        // retCode 0 is success; the returned video id is stored as cosPath next to
                        // the URL.
                        if (result.retCode == 0) {
                            videoNetUrl = result.videoURL;
                            bean.setVideoUrl(videoNetUrl);
                            bean.setCosPath(result.videoId);
                            handler.sendEmptyMessage(POST);
                        } else {
                            showToast(result.descMsg);
                            dialogProgress.dismiss();
                        }
                    }
                });
            }
        } else {
            // Images are uploaded starting at index 0; with no images the text-only post goes out
            // at once.
            if ((bean.getImageUrlArray() != null && bean.getImageUrlArray().size() > 0)) {
                bean.setType("IMAGE");
                allProgress *= 1;
                imgNum = 0;
                dialogProgress.setAllProgress(allProgress);
                dialogProgress.show();
                upLoadImg(imgNum);
            } else {
                handler.sendEmptyMessage(POST);
            }
        }
    }

    private void upLoadImg(int imgNum) {
        // Compresses the image at this index first; only the compressed file is uploaded.
        ToolsUtil.LUBAN_Compress(mContext, bean.getImageUrlArray().get(imgNum),new OnCompressListener(){

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                TencentUtils.upload("interest/circle/images", file.getPath(), mContext, new TencentUploadListener() {
                    @Override
                    public void onProgress(float progress) {
                        // Progress may arrive off the UI thread, so the dialog is updated on it.
                        runOnUiThread(() -> {
                            int percent = (int) progress;
                            if (bean.getImageUrlArray().size() > 0) {
                                dialogProgress.setProgress((currentProgress + percent) / bean.getImageUrlArray().size());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String imgUrl) {
                        // The compressed copy is deleted once uploaded, and its URL is kept in
                        // upload order before moving on to the next image through the handler.
                        if (!file.getPath().equals(bean.getImageUrlArray().get(imgNum))) {
                            FileUtil.deleteSingleFile(file.getPath());
                        }
                        runOnUiThread(() -> {
                            // Appending on the UI thread keeps imgNetUrl and the handler on one
                            // thread, which preserves order.
                            imgNetUrl.add(imgUrl);
                            //已经上传成功了一张照片
                            Message msg = new Message();
                            msg.what = QI_NIU_UPLOAD_OK;
                            handler.sendMessage(msg);
                        });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // A failed image stops the run; later images are not attempted and nothing
                        // is posted.
                        runOnUiThread(() -> {
                            showToast(errorMsg);
                            dialogProgress.dismiss();
                        });
                    }

                    @Override
                    public void onStateChanged(String state) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A compression error closes the dialog without a message and ends the run.
                runOnUiThread(() -> dialogProgress.dismiss());
            }
        });
    }

    @Subscribe
    public void getPoiEntity(PoiEntity entity) {
        entitys = entity;
        // Picking the entry with this string's title means no location, so both the field and the
        // label are cleared.
        if (entity.getTitle().equals(getResources().getString(R.string.string_bxswz))) {
            entitys = null;
            tvAddress.setText("");
        } else {
            tvAddress.setText(entity.getTitle());

        }
    }




    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public ReleaseDynamicBean getBean() {
        return bean;
    }

    @Override
    public void onSuccessForRelease() {
        // FinishReleaseCircle(true) reaches finishThis on any registered release screen, which
        // clears drafts; the other events refresh lists and switch to this category.
        EventBus.getDefault().post(new FinishReleaseCircle(true));
        EventBus.getDefault().post(new RefreshActiveBean());
        EventBus.getDefault().post(new FinisBean(true, ReleasePhotoMovieActivity.class.getName()));
        EventBus.getDefault().post(new RefreshCircleItem(activeType + ""));
        EventBus.getDefault().post(new SwitchCircleBean(activeType + ""));
        finish();
    }
}
