/*
 * Collects an application note for an activity that needs approval and hands it back over
 * EventBus. initView caps the input at MAX_LENGTH and registers this activity as its own
 * TextWatcher, so afterTextChanged keeps the counter in step with the text. The submit click trims
 * and checks the note, posts an ApplyActiveDetailBean carrying it, then closes the screen; no
 * request is sent from here.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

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
import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.ApplyActiveDetailBean;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要审核的活动报名：填写申请说明后提交。
 * 说明通过 ApplyActiveDetailBean 交回活动详情页，由它发起报名请求。
 */
public class ApplyActivity extends BaseMvpActivity<BasePresenter> implements TextWatcher {

    /**
     * 申请说明最多字数
     */
    private static final int MAX_LENGTH = 200;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_post)
    TextView tvPost;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("报名申请");
        // The length filter stops input at 200 characters, so the counter below can never read
        // past 200/200.
        etMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etMsg.addTextChangedListener(this);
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
                // Trimming first means a note made only of spaces counts as empty and is rejected.
                String msg = etMsg.getText().toString().trim();
                if (ToolsUtil.isEmpty(msg)) {
                    showToast("请填写申请说明");
                    return;
                }
                // The empty check runs before the click throttle, so the hint toast shows on every
                // tap; only a tap that ToolsUtil.isFastClick lets through posts the event.
                if (!ToolsUtil.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new ApplyActiveDetailBean(msg));
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Redraws the counter after every edit; for example, 37 characters shows 37/200.
        tvNum.setText(s.length() + "/" + MAX_LENGTH);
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
}
