/*
 * First step of a forgotten-password flow: the user enters a phone number, requests an SMS code
 * through the presenter, and types the code. Text watchers colour the buttons green only when the
 * phone has 11 characters and the code has 4. The send button is also gated on the countdown being
 * idle. After a send succeeds, a Handler counts time down once per second, and the confirm button
 * passes phone and code to TakeNewPasswordForForgetActivity. The activity listens on EventBus so
 * another screen can close it, and onDestroy unregisters, clears a stored preference and drops
 * pending countdown ticks.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.ralvetec.cymjoe.klez.contract.ForgetPasswordContract;
import com.ralvetec.cymjoe.klez.presenter.ForgetPasswordPresenter;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *
 *     description : 忘记密码
 * </pre>
 */
public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View {

    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.progress_send_sms)
    ProgressBar progressSendSms;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;

    /**
     * Message code for countdown ticks; onDestroy also uses it to remove pending ticks.
     */
    private final static int COUNTDOWNWHAT = 1;
    @BindView(R.id.rb)
    CheckBox rb;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_ys)
    TextView tvYs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new ForgetPasswordPresenter();
        mPresenter.attachView(this);
    }

    @Subscribe
    public void finishActive(FinishBean bean) {
        if (bean.getName().equals(ForgetPasswordActivity.class.getName())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes the "wxBean" entry from preferences whenever this screen is destroyed.
        PreferenceUtil.remove("wxBean");

        super.onDestroy();
        // Dropping queued ticks stops the handler from touching views after the activity is gone.
        handler.removeMessages(COUNTDOWNWHAT);
    }

    @Override
    public void initData() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm turns green only when the phone has 11 characters and the code has 4.
                // Send turns green only while time is 60, meaning no countdown is running. For
                // example, finishing the number while time is 42 keeps send grey.
                if (s.toString().length() == 11) {
                    if (etCode.getText().toString().length() == 4) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    }
                    if (time == 60 ) {
                        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    } else {
                        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    }
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                }

                // INVISIBLE keeps the clear icon's space in the layout, so the row does not shift.
                if (ToolsUtil.isEmpty(s.toString())) {
                    imgDeletes.setVisibility(View.INVISIBLE);
                } else {
                    imgDeletes.setVisibility(View.VISIBLE);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher for the confirm button, with the code length as the
                // trigger.
                if (s.toString().length() == 4) {
                    if (etPhone.getText().toString().length() == 11) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    }
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                }
            }
        });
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

    @OnClick({R.id.img_back, R.id.tv_send_sms, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send_sms:
                mPresenter.sendSms();
                break;

            case R.id.btn_login:
                // Only the background reflects the length checks; this click starts the next
                // screen with whatever was typed.
                Intent intent = new Intent(mContext, TakeNewPasswordForForgetActivity.class);
                intent.putExtra("INTENT_PHONE", etPhone.getText().toString().trim());
                intent.putExtra("SMS_CODE",etCode.getText().toString().trim());
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return etCode.getText().toString().trim();
    }

    /**
     * Empty; the countdown is started from showCountDown instead.
     */
    @Override
    public void onSendSmsSuccess(String msg) {
    }

    /**
     * Seconds left in the countdown; 60 doubles as the idle value checked by the phone watcher.
     */
    int time = 60;

    /**
     * The first tick at time 60 shows 59 and schedules the next tick 1000 ms later. The tick that
     * runs at time 1 shows 0, and the tick after it resets time to 60. That reset restores the
     * green background, the resend text and clickability. Exceptions are printed and the chain
     * stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTDOWNWHAT) {
                try {
                    if (time > 0) {
                        time--;
                        tvSendSms.setText("重新获取(" + time + ")");
                        handler.sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
                    } else {
                        time = 60;
                        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                        tvSendSms.setText(getResources().getString(R.string.string_cxfs));
                        tvSendSms.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void showCountDown() {
        // The first tick is sent with no delay, so the label changes at once.
        progressSendSms.setVisibility(View.GONE);
        handler.sendEmptyMessage(COUNTDOWNWHAT);
        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
    }

    @Override
    public void showAgainSendSms() {
        showToast(getResources().getString(R.string.string_yzmfssb));
        tvSendSms.setClickable(true);
        tvSendSms.setText(getResources().getString(R.string.string_cxfs));
        progressSendSms.setVisibility(View.GONE);
    }

    @Override
    public void showSendSmsProgress() {
        tvSendSms.setClickable(false);
        progressSendSms.setVisibility(View.VISIBLE);
        tvSendSms.setText("");
    }


}
