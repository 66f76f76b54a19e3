/*
 * Lets the user type a new password twice, checks both entries on the device and, when they pass,
 * asks the presenter to store the new password for the phone number passed in through the
 * launching Intent. Two checkbox listeners switch each field between masked and visible text.
 * showLoginProgress and hintLoginProgress swap the button label for a spinner and back.
 * onSuccessForSend confirms with a toast, posts a FinishBean naming TakeNewPasswordActivity on
 * EventBus and closes the screen. onDestroy also clears the stored "wxBean" preference.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.PasswordNewCodeContract;
import com.ralvetec.cymjoe.klez.presenter.PasswordNewCodePresenter;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

public class PasswordNewCodeActivity extends BaseMvpActivity<PasswordNewCodePresenter> implements PasswordNewCodeContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.showHintCheck)
    CheckBox showHintCheck;
    @BindView(R.id.et_code1)
    EditText etCode1;
    @BindView(R.id.showHintCheck1)
    CheckBox showHintCheck1;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    /**
     * Message code that onDestroy removes from the handler, so no pending message of this kind
     * outlives the activity.
     */
    private static final int COUNTDOWNWHAT = 1;
    int time = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that builds it, which is the main
     * thread because field initializers run when the activity is constructed; handleMessage takes
     * no action for any what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_new_code;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached here, so attachView has already run by the time
        // the button handler calls takeNewPassword.
        mPresenter = new PasswordNewCodePresenter();
        mPresenter.attachView(this);
        // setInputType can move the cursor, so each branch puts it back at the end of the current
        // text.
        showHintCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etCode.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            } else {
                // Masked mode needs the text class combined with the password variation; the
                // visible branch passes only the variation flag.
                etCode.setInputType(EditorInfo.TYPE_CLASS_TEXT |
                        EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            }
        });

        // Same toggle for the confirmation field, so each checkbox controls only its own field.
        showHintCheck1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etCode1.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etCode1.setSelection(etCode1.getText().toString().length());
            } else {
                etCode1.setInputType(EditorInfo.TYPE_CLASS_TEXT |
                        EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                etCode1.setSelection(etCode1.getText().toString().length());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {
        // The throwable's localized message is shown as a toast.
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // Both entries are trimmed, so leading and trailing spaces count neither toward
                // the length nor toward the match.
                String newPassword = etCode.getText().toString().trim();
                String confirmPassword = etCode1.getText().toString().trim();
                // The checks run in this order: new password present, at least 4 characters,
                // confirmation present, both equal. The first failure shows a toast and returns,
                // e.g. "abc" stops at the length check.
                if (ToolsUtil.isEmpty(newPassword)) {
                    Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() < 4) {
                    showToast("至少输入4位密码");
                    return;
                }
                if (ToolsUtil.isEmpty(confirmPassword)) {
                    Toast.makeText(mContext, "请确认新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(mContext, "密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the phone extra is missing or empty, "0" is sent in its place; the third
                // argument is always an empty string.
                String INTENT_PHONE = getIntent().getStringExtra("INTENT_PHONE");
                if (ToolsUtil.isEmpty(INTENT_PHONE)) {
                    mPresenter.takeNewPassword("0", newPassword, "");
                } else {
                    mPresenter.takeNewPassword(INTENT_PHONE, newPassword, "");
                }
                break;
        }
    }

    @Override
    public void showSendSmsProgress() {

    }

    @Override
    public void showLoginProgress() {
        // While the request runs, the spinner is shown and the button text is cleared;
        // hintLoginProgress restores the label from string_login.
        progressLogin.setVisibility(View.VISIBLE);
        btnLogin.setText("");
    }

    @Override
    public void hintLoginProgress() {
        progressLogin.setVisibility(View.GONE);
        btnLogin.setText(getResources().getString(R.string.string_login));
    }

    @Override
    public void showCountDown() {

    }

    @Override
    public void showAgainSendSms() {

    }

    @Override
    public void onSuccessForSend(String message) {
        showToast("更新密码成功");
        // The FinishBean carries TakeNewPasswordActivity's class name and goes out on the default
        // EventBus before this screen finishes.
        EventBus.getDefault().post(new FinishBean(TakeNewPasswordActivity.class.getName()));
        finish();
    }

    @Override
    public void onSuccessForUpdate(String message) {

    }

    @Override
    protected void onDestroy() {
        // The wxBean preference is removed on every destroy, whether or not the password was
        // changed; handler messages are removed after super.onDestroy.
        PreferenceUtil.remove("wxBean");
        super.onDestroy();
        handler.removeMessages(COUNTDOWNWHAT);
    }
}
