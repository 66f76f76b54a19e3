/*
 * Screen whose text in etContent, capped at MAX_LENGTH characters, is sent by
 * SendPrivateOneKeyPresenter, which reads it through content() and the target through
 * activityId(). A TextWatcher keeps the counter below the field in step with the text length. A
 * successful send shows a toast and closes the screen.
 */
package com.ralvetec.cymjoe.klez.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SendPrivateOneKeyContract;
import com.ralvetec.cymjoe.klez.presenter.SendPrivateOneKeyPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

/**
 * 一键通知：活动发起人给活动全部成员发一条私信。活动 id 由 INTENT_ID 传入。
 */
public class SendPrivateOneKeyActivity extends BaseMvpActivity<SendPrivateOneKeyPresenter> implements SendPrivateOneKeyContract.View, TextWatcher {

    /**
     * 通知内容最多字数
     */
    private static final int MAX_LENGTH = 500;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_post)
    TextView tvPost;

    /**
     * Defaults to 0 when the intent has no INTENT_ID extra.
     */
    long activityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_private_one_key;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SendPrivateOneKeyPresenter();
        mPresenter.attachView(this);
        activityId = getIntent().getLongExtra("INTENT_ID", 0);
        tvTitle.setText("一键通知");
        // The filter blocks typing or pasting past 500 characters, so the counter never exceeds
        // its maximum.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etContent.addTextChangedListener(this);
        // Sets the counter before any text change has fired.
        tvNum.setText("0/" + MAX_LENGTH);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.img_back, R.id.tv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_post:
                // 空内容由 presenter 提示
                if (ToolsUtil.isFastClick()) {
                    mPresenter.send();
                }
                break;
        }
    }

    @Override
    public void onSuccess(String messageId) {
        showToast("通知已发送");
        finish();
    }

    @Override
    public String content() {
        // Trimmed, so text made only of whitespace counts as empty.
        return etContent.getText().toString().trim();
    }

    @Override
    public long activityId() {
        return activityId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the untrimmed text; for example, 12 characters show 12/500.
        tvNum.setText(s.length() + "/" + MAX_LENGTH);
    }

    @Override
    public void onError(Throwable throwable) {
        // Hides any loading indicator first; an error without a message shows no toast.
        hintLoading();
        if (throwable != null && !ToolsUtil.isEmpty(throwable.getLocalizedMessage())) {
            showToast(throwable.getLocalizedMessage());
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
