/*
 * Publishes one picked video with a title. The title, the video and its file size are checked
 * first. The video is then re-encoded on an io thread into a new MP4 in the public Movies
 * directory, and progress fractions are streamed to the dialog. When the fraction reaches 1.0, the
 * stream is disposed and the compressed file is uploaded through TencentUtils. That file is
 * deleted once publishing completes. On success, presenter.save receives the video URL, id and
 * title, and onSuccessForUpload opens the video's detail screen. The Disposable is kept so that
 * onDestroy can cancel a compression still in progress.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.ReleaseVideoContract;
import com.ralvetec.cymjoe.klez.presenter.ReleaseVideoPresenter;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.videoupload.TXUGCPublishTypeDef;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.ProgressDialog;
import com.ralvetec.cymjoe.klez.widget.sendimg.SendImageView;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.config.PictureMimeType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ReleaseVideoActivity extends BaseMvpActivity<ReleaseVideoPresenter> implements ReleaseVideoContract.View, TextWatcher {
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    SendImageView img;
    ProgressDialog dialog;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    /**
     * Set in onSubscribe. It is disposed when compression reaches 1.0, or in onDestroy if still
     * active.
     */
    Disposable d;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_video;
    }

    @Override
    public void initView() {
        dialog = new ProgressDialog(mContext);
        setStatusBarDarkIcon(true);
        mPresenter = new ReleaseVideoPresenter();
        mPresenter.attachView(this);
        // Configured for a single item of video type; the release path reads only index 0 of its
        // lists.
        img = new SendImageView(mContext, 1, "", PictureMimeType.ofVideo());
        llImg.addView(img);
        etTitle.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }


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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        img.onImageActivityResult(requestCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        if (ToolsUtil.isEmpty(content)) {
            // The counter shows the raw, untrimmed length over 30, so "hello" shows "5/30". The
            // limit itself is not enforced here.
            tvNum.setText("0" + "/30");
        } else {
            tvNum.setText(content.length() + "/30");
        }
    }

    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                if (ToolsUtil.isEmpty(etTitle.getText().toString().trim())) {
                    showToast("请上传标题");
                    return;
                }
                if (img.getUrlList().size() == 0) {
                    showToast("请上传视频");
                    return;
                }
                String videoPath = img.getUrlList().get(0);
                try {
                    // Files over 250000000 bytes are refused. If the size lookup throws, the error
                    // is printed and the release goes on.
                    if (FileUtil.getFileSize(new File(videoPath)) > 250000000) {
                        showToast("请选择小于250M的视频");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing further happens on this tap unless ToolsUtil.isFastClick() returns true.
                if (ToolsUtil.isFastClick()) {
                    if (!dialog.isShowing()) {
                        dialog.setTitle("视频正在压缩中");
                        dialog.show();

                    }
                    if (img.getSelectList().size() > 0) {
                        File movieDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        movieDir.mkdirs();
                        // The current time in milliseconds names the output, so each release
                        // writes a new file in the Movies directory.
                        String prefix = "" + System.currentTimeMillis();
                        String extn = ".mp4";
                        File dest = new File(movieDir, prefix + extn);
                        String localMedia = img.getUrlList().get(0);
                        // Compress the video off the main thread, then upload the result
                        Observable.create((ObservableEmitter<Float> emitter) -> {
                                    try {
                                        // The size is checked again on the io thread. When too
                                        // large it returns without emitting, so the observer gets
                                        // no progress or completion.
                                        if (FileUtil.getFileSize(new File(localMedia)) > 250000000) {
                                            showToast("请选择小于250M的视频");
                                            return;
                                        }
                                        // Re-encodes at 3500000 bits per second, and each progress
                                        // fraction from 0 to 1 is emitted as an onNext value.
                                        VideoProcessor.processor(getApplicationContext())
                                                .input(localMedia)
                                                .output(dest.getAbsolutePath())
                                                .bitrate(3500000)
                                                .progressListener(emitter::onNext)
                                                .process();
                                    } catch (Exception e) {
                                        // The error is forwarded only while the stream is still
                                        // subscribed; after disposal it is dropped.
                                        dialog.dismiss();
                                        e.printStackTrace();
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(e);
                                        }

                                    }


                                }
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Float>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                ReleaseVideoActivity.this.d = d;
                            }

                            @Override
                            public void onNext(Float fraction) {
                                // A fraction of 0.42 shows as 42 on the dialog.
                                dialog.setProgress((int) (fraction * 100));
                                // Upload starts only on an exact 1.0. Disposing first stops any
                                // further compression events from reaching this observer.
                                if (fraction == 1.0) {
                                    d.dispose();
                                    dialog.setTitle("视频上传中");
                                    TencentUtils.upload("interest/videoinfo/videos",
                                            dest.getAbsolutePath(), mContext, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                                @Override
                                                public void onPublishProgress(long uploadBytes, long totalBytes) {
                                                    // Multiplying before dividing keeps the long
                                                    // arithmetic from truncating to zero: 30 of 120
                                                    // bytes gives 3000 / 120 = 25.
                                                    int progress = (int) (100 * uploadBytes / totalBytes);
                                                    dialog.setProgress(progress);
                                                }

                                                @Override
                                                public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                                    // The compressed copy is removed whether the publish
                                                    // succeeded or not.
                                                    FileUtil.deleteSingleFile(dest.getAbsolutePath());
                                                    if (result.retCode == 0) {
                                                        dialog.dismiss();
                                                        // retCode 0 is treated as success. The title is read
                                                        // again here, so edits made during the upload are
                                                        // included.
                                                        mPresenter.save(result.videoURL, result.videoId, etTitle.getText().toString().trim());

                                                    } else {
                                                        // Any other code shows the result's message and ends
                                                        // the flow without saving.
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
                                showToast("视频压缩失败");
                                ReleaseVideoActivity.this.onError(e);
                            }

                            @Override
                            public void onComplete() {

                            }

                        });


                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a compression that is still running so that it stops updating this screen after
        // it is destroyed.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccessForUpload(Long videoId) {
        // videoId is the new video's id. This screen closes even when isFastClick stops the detail
        // screen from opening.
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        intent.putExtra("INTENT_ID", videoId);
        if (ToolsUtil.isFastClick()) {
            startActivity(intent);
        }
        finish();
    }
}
