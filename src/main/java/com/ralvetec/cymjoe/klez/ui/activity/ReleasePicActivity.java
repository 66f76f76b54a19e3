/*
 * Publishes a text post with optional images. When release is tapped, each selected image is
 * compressed and uploaded in turn. Each remote URL is appended to list, and the handler moves
 * imgNum forward to start the next upload. After the last image, or at once when there are no
 * images, a POST message calls presenter.addTalk. The presenter reads the text, type, id and URL
 * list back through this view's getters. On success an AddPicTalkBean is posted on EventBus and
 * the screen closes.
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
import com.ralvetec.cymjoe.klez.bean.AddPicTalkBean;
import com.ralvetec.cymjoe.klez.contract.ReleasePicContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ReleasePicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ProgressDialog;
import com.ralvetec.cymjoe.klez.widget.sendimg.SendImageView;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.OnCompressListener;

public class ReleasePicActivity extends BaseMvpActivity<ReleasePicPresenter> implements ReleasePicContract.View, TextWatcher {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    SendImageView img;
    ProgressDialog dialog;
    /**
     * type and id come from the launching intent and are handed to the presenter through
     * commentType and dataId.
     */
    String type;
    long id;
    /**
     * Message codes for handler: one image finished uploading, or the post is ready to be sent.
     */
    private static final int QI_NIU_UPLOAD_OK = 111;
    private static final int POST = 222;
    /**
     * Remote URLs in upload order; it is cleared at each release and returned directly by
     * getImgList.
     */
    List<String> list = new ArrayList<>();
    /**
     * The dialog scale is 100. currentProgress adds 100 for each finished image, and imgNum is the
     * index of the image now uploading.
     */
    private int allProgress = 100;
    private int currentProgress;
    private int imgNum;


    @Override
    public int getLayoutId() {
        return R.layout.activity_releasae_pic;
    }

    @Override
    public void initView() {
        mPresenter = new ReleasePicPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        // The default is the field's current value, which is 0 on first launch.
        id = getIntent().getLongExtra("INTENT_ID", id);
        type = getIntent().getStringExtra("INTENT_TYPE");
        img = new SendImageView(mContext, 3, "", PictureMimeType.ofImage());
        llImg.addView(img);
        etContent.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.string_upload_pic));
    }


    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                String content = etContent.getText().toString().trim();
                // With no images the upload chain is skipped and the post is sent straight away.
                if (img.getUrlList().size() == 0) {
                    handler.sendEmptyMessage(POST);
                } else {
                    // Resetting the index, base progress and URL list lets a repeated tap start
                    // again from the first image.
                    imgNum = 0;
                    currentProgress = 0;
                    list.clear();
                    dialog.setAllProgress(allProgress);
                    dialog.show();
                    upLoadImg(imgNum);
                }
                break;
        }
    }

    /**
     * Compresses image imgNum and uploads it. The handler chains to the next image once this one
     * delivers its URL.
     */
    private void upLoadImg(int imgNum) {

        // The imgNum parameter shadows the field. Both the compressed source and the cleanup check
        // read the image at this index.
        ToolsUtil.LUBAN_Compress(mContext, img.getUrlList().get(imgNum), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                TencentUtils.upload("sport/images", file.getPath(), mContext,
                        new TencentUploadListener() {
                            @Override
                            public void onProgress(float progress) {
                                int percent = (int) progress;
                                runOnUiThread(() -> {
                                    // Overall percent is the finished images' share plus the
                                    // current one. For example, with 3 images and the second one
                                    // at 50: (100 + 50) / 3 = 50.
                                    dialog.setProgress((currentProgress + percent) / img.getUrlList().size());
                                    LogUtil.d("jdsklajd", percent + "");
                                });
                            }

                            @Override
                            public void onSuccess(String downUrl) {
                                // The compressed file is deleted only when it differs from the
                                // picked path, so the user's original image is never removed.
                                if (!file.getPath().equals(img.getUrlList().get(imgNum))) {
                                    FileUtil.deleteSingleFile(file.getPath());
                                }
                                // The next step is triggered by onSuccess; list only grows here,
                                // on the UI thread.
                                runOnUiThread(() -> {
                                    list.add(downUrl);
                                    Message message = new Message();
                                    message.what = QI_NIU_UPLOAD_OK;
                                    handler.sendMessage(message);
                                });
                            }

                            @Override
                            public void onFail(String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No message is sent on failure, so the remaining images
                                        // are not uploaded and the post is never sent.
                                        dialog.dismiss();
                                        showToast(error);
                                    }
                                });

                            }

                            @Override
                            public void onStateChanged(String state) {

                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                // A compression error only closes the dialog; the chain stops without a toast.
                runOnUiThread(() -> dialog.dismiss());
            }
        });


    }


    // Uploads the selected images one after another, then posts the talk
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QI_NIU_UPLOAD_OK:
                    // Example with 2 images: the first OK sets imgNum to 1 and starts image 1. The
                    // second OK sets imgNum to 2, which equals the count, so POST is sent 200 ms
                    // later.
                    imgNum = imgNum + 1;
                    currentProgress = currentProgress + 100;
                    if (imgNum == img.getUrlList().size()) {
                        sendEmptyMessageDelayed(POST, 200);
                    } else {
                        upLoadImg(imgNum);

                    }
                    break;
                case POST:
                    // addTalk gathers its inputs through the getters below, so list must be
                    // complete before this runs.
                    mPresenter.addTalk();
                    break;
            }
        }
    };

    @Override
    public void onError(Throwable throwable) {
        dialog.dismiss();
        hintLoading();
    }


    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }

    @Override
    public String commentType() {
        return type;
    }

    @Override
    public long dataId() {
        return id;
    }

    @Override
    public long rootCommentId() {
        return 0;
    }

    @Override
    public List<String> getImgList() {
        // Returns the live field, not a copy.
        return list;
    }

    @Override
    public String content() {
        return etContent.getText().toString().trim();
    }

    @Override
    public void onSuccessAddCommit(CommentEntity entity) {
        // The created comment is wrapped for EventBus subscribers before the dialog closes and the
        // screen finishes.
        AddPicTalkBean addPicTalkBean = new AddPicTalkBean(entity);
        EventBus.getDefault().post(addPicTalkBean);
        dialog.dismiss();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        img.onImageActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both branches set the same background; only clickability changes, and empty text makes
        // the release button unclickable.
        if (ToolsUtil.isEmpty(s.toString())) {
            tvRelease.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
            tvRelease.setClickable(false);
        } else {
            tvRelease.setClickable(true);
            tvRelease.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
        }
    }
}
