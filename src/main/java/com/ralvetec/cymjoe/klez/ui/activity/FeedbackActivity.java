/*
 * Shows a complaint or feedback form with a list of selectable reasons, a message box counted
 * against 300 characters and an image picker counted against four pictures. initView wires the
 * presenter, adapter and picker and reads the target id and type from the intent. initData turns
 * that type into a numeric code and a title, and fills the reason list. On submit, attached images
 * are compressed and uploaded one at a time. The upload callback and the handler share position
 * and realUrlList, and mPresenter.postData runs once after the last upload, or at once when there
 * are no images.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.FeedBackAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;
import com.ralvetec.cymjoe.klez.contract.FeedbackContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.FeedbackPresenter;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.sendimg.SendImageView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * <pre>
 *
 *     description : 反馈界面
 * </pre>
 */
public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements FeedbackContract.View, TextWatcher, RVBaseAdapter.OnItemClickListener, SendImageView.OnGetData {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tvtv)
    TextView tvtv;
    FeedBackAdapter adapter;
    /**
     * Reason entries shown by the adapter; the first entry whose isCheck is true counts as the
     * selected reason.
     */
    List<FeedBackEntity> data = new ArrayList<>();
    String titles;
    /**
     * Numeric complaint code returned by type(); the default branch of initData leaves it at 0.
     */
    int types;
    SendImageView img;
    /**
     * Must be non-null before initData, because a switch on a null String throws
     * NullPointerException.
     */
    String type;
    /**
     * Id from INTENT_ID, returned by dataId(); it is 0 when the extra is absent.
     */
    long id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        mPresenter = new FeedbackPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        etMsg.addTextChangedListener(this);
        adapter = new FeedBackAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The 4 passed here matches the "/4" denominator written to tvPicNum in initData.
        img = new SendImageView(mContext, 4, "", PictureMimeType.ofImage(), R.layout.item_post_img2);
        llImg.addView(img);
        // initData later calls setOnGetData again with a lambda that refreshes the picture
        // counter.
        img.setOnGetData(this);
        id = getIntent().getLongExtra("INTENT_ID", 0);
        type = getIntent().getStringExtra("INTENT_TYPE");
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Each named type sets both a title and a code, for example FEED_TYPE_CIRCLE gives types 2
        // and a post-complaint title. Only the default branch adds the five local reasons.
        switch (type) {
            case "FEED_TYPE_VIDEO":
                types = 6;
                titles = "视频投诉";
                break;

            case "FEED_TYPE_PERSON":
                types = 4;
                titles = "用户投诉";
                break;

            case "FEED_TYPE_CIRCLE":
                types = 2;
                titles = "帖子投诉";
                break;

            case "FEED_TYPE_CLASS":
                titles = "课程投诉";
                types = 5;
                break;

            case "FEED_TYPE_ACTIVE":
                titles = "活动投诉";
                types = 1;
                break;

            case "FEED_TYPE_TALK":
                titles = "评论投诉";
                types = 3;
                break;

            // Only the app-feedback type rewrites the prompt above the reason list and recolours
            // it.
            case "FEED_TYPE_APP":
                types = 7;
                titles = "意见反馈";
                tvMsg.setText("选择问题类型（必填）");
                tvMsg.setTextColor(getResources().getColor(R.color.color_5f));
                break;

            default:
                titles = "投诉";
                data.add(new FeedBackEntity("色情或政治有害信息"));
                data.add(new FeedBackEntity("营销广告"));
                data.add(new FeedBackEntity("恶意谩骂"));
                data.add(new FeedBackEntity("违法信息"));
                data.add(new FeedBackEntity("其他原因"));
        }
        adapter.notifyDataSetChanged();
        // Reasons from the presenter arrive in onSuccessForList and are appended, so in the
        // default case they follow the five local entries.
        mPresenter.getList();
        tvTitle.setText(titles);
        tvPicNum.setText("0/4");
        tvNum.setText("0/300");
        img.setOnGetData(media -> tvPicNum.setText(media.size() + "/4"));
    }

    @Override
    public void onError(Throwable throwable) {
        // Only hides the loading indicator; no message is shown to the user.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_post:
                // Resets the upload index and the collected URLs so a failed earlier attempt does
                // not leave partial state behind.
                position = 0;
                if (realUrlList.size() > 0) {
                    realUrlList.clear();
                }
                // questionType returns "" when nothing is checked, so this blocks submitting
                // without a reason.
                if (ToolsUtil.isEmpty(questionType())) {
                    showToast("请选择投诉");
                    return;
                }
                // A description is required only when the selected reason is the "其他原因" entry.
                if (questionType().equals("其他原因") && ToolsUtil.isEmpty(msg())) {
                    showToast("请输入内容描述");
                    return;
                }
                // With no images, the post goes out at once and realUrlList stays empty.
                if (img.getUrlList().size() > 0) {
                    showLoading();
                    upload();
                } else {
                    mPresenter.postData();
                }
                break;
            default:
        }
    }

    /**
     * Compresses the image at index position with Luban and uploads the result to the
     * "interest/activity/cover" path. On success it stores the returned path and sends message 1,
     * and the handler then advances to the next image. A compression or upload failure hides the
     * loading indicator and ends the chain without posting.
     */
    private void upload() {//多张
        ToolsUtil.LUBAN_Compress(mContext, img.getUrlList().get(position), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                TencentUtils.upload("interest/activity/cover", file.getPath(), mContext, new TencentUploadListener() {
                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onStateChanged(String state) {

                    }

                    @Override
                    public void onSuccess(String path) {
                        realUrlList.add(path);
                        handler.sendEmptyMessage(1);
                        // The compressed file is deleted only when its path differs from the
                        // picked image, so the user's original file is kept.
                        if (!file.getPath().equals(img.getUrlList().get(position))) {
                            FileUtil.deleteSingleFile(file.getPath());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        hintLoading();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                hintLoading();
                showToast("压缩失败");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the raw length, including surrounding spaces that msg() trims off.
        tvNum.setText(s.toString().length() + "/300");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results go to the image view before the base class handles the result.
        img.onImageActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String msg() {
        return etMsg.getText().toString().trim();
    }


    //发布的图片real
    List<String> realUrlList = new ArrayList<>();

    @Override
    public List<String> listPic() {
        return realUrlList;
    }

    /**
     * Returns the text of the first checked reason, or "" when none is checked.
     */
    @Override
    public String questionType() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                return data.get(i).getTypeContent();
            }
        }
        return "";
    }

    @Override
    public void onSuccess(String entity) {
        showToast("提交成功");
        finish();
    }

    @Override
    public int type() {
        return types;
    }

    @Override
    public void onSuccessForList(List<FeedBackEntity> entities) {
        data.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the id of the first checked reason, or 0 when none is checked.
     */
    @Override
    public long chooseId() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                return data.get(i).getId();
            }
        }
        return 0;
    }

    @Override
    public long dataId() {
        return id;
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The adapter decides how checking one item affects the others.
        adapter.setCheck(position);
    }

    /**
     * Index into img.getUrlList() of the image being uploaded.
     */
    private int position = 0;
    /**
     * Message 1 marks one finished upload. With three images, the third success raises position to
     * 3, which equals the list size, so postData runs; below that, upload continues with the next
     * index.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                position++;
                List<String> urlList = img.getUrlList();
                if (urlList.size() == position) {
                    mPresenter.postData();
                } else {
                    upload();
                }
            }

        }
    };

    /**
     * Left empty; the lambda set in initData handles picker updates.
     */
    @Override
    public void onGetData(List<LocalMedia> media) {

    }
}
