/*
 * Lets the user type a message and send it as either a verification apply or a verification
 * invite, chosen by the INTENT_TYPE extra. The send text in the title bar and the keyboard send
 * action both call the presenter's apply or yqApply. The view contract exposes the typed message
 * and the target id through content() and specialCareId(). onSuccessSendSpecial shows a toast and
 * closes the screen, and onError also closes it, so either outcome leaves this screen. A text
 * watcher shows the clear icon only while the field has text.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.VerificationApplyContract;
import com.ralvetec.cymjoe.klez.presenter.VerificationApplyPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class VerificationApplyActivity extends BaseMvpActivity<VerificationApplyPresenter> implements VerificationApplyContract.View, TextWatcher, TextView.OnEditorActionListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.img_delete_et)
    ImageView imgDeleteEt;
    @BindView(R.id.img_right)
    ImageView imgRight;
    boolean isApply;// true: apply, false: invite
    /**
     * Target id from INTENT_ID, handed out through specialCareId().
     */
    long specialCareId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_apply;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new VerificationApplyPresenter();
        mPresenter.attachView(this);
        // The isApply branch below overwrites this title, so the branch title is what shows.
        tvTitle.setText(getString(R.string.string_yzsq));
        // The tv_delete view in the title bar is reused as the send button, with its own label and
        // the main color.
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText("\u53d1\u9001");
        tvDelete.setTextColor(getResources().getColor(R.color.main_color));
        et.addTextChangedListener(this);
        // Missing extras give id 0 and isApply false, and isApply false takes the invite path.
        specialCareId = getIntent().getLongExtra("INTENT_ID", 0l);
        isApply = getIntent().getBooleanExtra("INTENT_TYPE", false);
        et.setOnEditorActionListener(this);
        if (isApply) {
            tvMsg.setText("\u60a8\u9700\u8981\u53d1\u9001\u9a8c\u8bc1\u7533\u8bf7\uff0c\u7b49\u5f85\u5bf9\u65b9\u901a\u8fc7");
            tvTitle.setText("\u9a8c\u8bc1\u7533\u8bf7");
        } else {
            tvMsg.setText("\u60a8\u9700\u8981\u53d1\u9001\u9a8c\u8bc1\u9080\u8bf7\uff0c\u7b49\u5f85\u5bf9\u65b9\u901a\u8fc7");
            tvTitle.setText("\u9a8c\u8bc1\u9080\u8bf7");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onError(Throwable throwable) {
        finish();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }

    @OnClick({R.id.img_back, R.id.img_delete_et, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_delete_et:
                // Clearing the field fires afterTextChanged, which hides this clear icon again.
                et.setText("");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                // send
                if (isApply) {
                    // apply
                    mPresenter.apply();
                } else {
                    // invite
                    mPresenter.yqApply();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the final text matters for the clear icon, so the other two watcher methods stay empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (ToolsUtil.isEmpty(text)) {
            imgDeleteEt.setVisibility(View.GONE);
        } else {
            imgDeleteEt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String content() {
        // Trimmed, so surrounding spaces are not sent; for example "  hi " gives "hi", and a field
        // of only spaces gives an empty string.
        return et.getText().toString().trim();
    }

    @Override
    public long specialCareId() {
        return specialCareId;
    }

    /**
     * Success callback of the view contract; together with onError it means the screen closes
     * after any finished send.
     */
    @Override
    public void onSuccessSendSpecial() {
        showToast("\u7533\u8bf7\u6210\u529f");
        finish();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard send key follows the same apply or invite choice as the send button, and
        // other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (isApply) {
                mPresenter.apply();
            } else {
                mPresenter.yqApply();
            }
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }
}
