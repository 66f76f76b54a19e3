/*
 * Lets the user set a new password at the end of the forgot-password flow, using the phone number
 * and SMS code that arrive as intent extras. While the user types, the submit button's background
 * switches between an on and an off drawable at a four-character threshold. On click, the trimmed
 * input is checked again and sent with the phone and code through the presenter. On success, the
 * screen posts a FinishBean that names ForgetPasswordActivity on EventBus and closes itself.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordForForgetContract;
import com.ralvetec.cymjoe.klez.presenter.TakeNewPasswordForForgetPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

public class TakeNewPasswordForForgetActivity extends BaseMvpActivity<TakeNewPasswordForForgetPresenter> implements TakeNewPasswordForForgetContract.View {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.rb)
    CheckBox rb;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    /**
     * Both are read once in initView from intent extras. Each is null if its extra is missing, and
     * each is passed to takeNewPassword as it is.
     */
    String phone;
    String smsCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_new_password_for_forget;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached here, so it exists before the submit button can
        // call takeNewPassword.
        mPresenter = new TakeNewPasswordForForgetPresenter();
        mPresenter.attachView(this);
        phone = getIntent().getStringExtra("INTENT_PHONE");
        smsCode = getIntent().getStringExtra("SMS_CODE");
    }

    @Override
    public void initData() {
        tvBindTitle.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black), "密码为4-12位数字和密码组成", "4-12"));

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This counts the raw text, not the trimmed text, so four spaces turn the button
                // green even though the click handler trims them and then rejects the input.
                if(s.toString().length()>=4){
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                }else{
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.btn_login, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Only the lower bound is checked here. For example, "abc" (3 characters) shows
                // the toast and stops, while "abcd" goes through to the presenter.
                if(etCode.getText().toString().trim().length()<4){
                    showToast("请输入4-12位密码");
                    return;
                }
                mPresenter.takeNewPassword(phone,etCode.getText().toString().trim(),smsCode);

                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Posts a FinishBean carrying ForgetPasswordActivity's class name to any EventBus subscriber,
     * then finishes. The entity argument is not used.
     */
    @Override
    public void onSuccessForSend(String entity) {
        showToast("更新密码成功");
        EventBus.getDefault().post(new FinishBean(ForgetPasswordActivity.class.getName()));
        finish();
    }
}
