/*
 * Runs a phone-number and SMS-code login screen that can also bind a phone to a WeChat login, with
 * a WeChat sign-in path as well. User input flows through the text watchers and click handler into
 * LoginPresenter, which answers through the LoginContract.View callbacks implemented here. Every
 * successful login, whichever path it took, ends in saveDataStartActivityMain, and the screen only
 * moves on to MainNewActivity once onGetUserSuccess fires. The field time is shared by the
 * countdown Handler, the watchers and the checkbox listener, and its value 60 means no countdown
 * is running. The "wxBean" preference carries WeChat login data into onRestart and is cleared once
 * it has been used.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.LoginContract;
import com.ralvetec.cymjoe.klez.presenter.LoginPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements
        LoginContract.View,
        CompoundButton.OnCheckedChangeListener, TextWatcher {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.rb)
    CheckBox rb;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.img_deletes)
    ImageView img_deletes;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    @BindView(R.id.progress_send_sms)
    ProgressBar progressSendSms;
    @BindView(R.id.img_wx_login)
    ImageView imgWxLogin;
    @BindView(R.id.img_qq_login)
    ImageView imgQqLogin;
    @BindView(R.id.rl_other_login)
    RelativeLayout rlOtherLogin;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    /**
     * When true, the login button calls wxBindPhoneLogin with wxBean instead of the plain phone
     * login. It is set from the intent extra or switched on later by onWxLoginError.
     */
    private boolean bind;

    IWXAPI mApi;

    /**
     * WeChat login data used for phone binding, taken from the intent in bind mode or copied from
     * preferences when a WeChat login fails with code 2 or 3.
     */
    private String wxBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        avoidLauncherAgain();

        // The presenter is created and attached here, so no presenter call is valid before
        // initView has run.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);

        setStatusBarDarkIcon(true);//状态栏样式

        // The WeChat API object is used by wxLogin to check that the app is installed and to send
        // the auth request.
        mApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");

        bind = getIntent().getBooleanExtra("bind", false);
        rb.setOnCheckedChangeListener(this);

        if (bind) {
            rlOtherLogin.setVisibility(View.GONE);
            tvBindTitle.setText(getResources().getString(R.string.string_bdsjh));
            imgBack.setVisibility(View.VISIBLE);
            wxBean = getIntent().getStringExtra("wxBean");
        } else {
            rlOtherLogin.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);
            tvBindTitle.setText(getResources().getString(R.string.string_sjhyzmdl));
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button turns green only when the phone has 11 characters and the code
                // has 4, for example 11 and 2 gives the off style. The SMS button turns green only
                // when the phone has 11 characters and time is 60, meaning no countdown is
                // running. Only the backgrounds change here; clickability is not touched.
                if (s.toString().length() == 11) {
                    if (etCode.getText().toString().length() == 4) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    }
                    if (time == 60) {
                        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    } else {
                        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    }
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                }

                // The delete icon is shown only while the phone field has text.
                if (ToolsUtil.isEmpty(s.toString())) {
                    img_deletes.setVisibility(View.INVISIBLE);
                } else {
                    img_deletes.setVisibility(View.VISIBLE);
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
                // Mirrors the phone watcher for the login button, so the green style needs both a
                // 4-character code and an 11-character phone whichever field is edited last.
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

        // The title is hidden while the soft keyboard is open and shown again when it closes.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tvBindTitle.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                tvBindTitle.setVisibility(View.VISIBLE);
            }
        });

        //取色
        List<Bitmap> list = BitmapList.list;
        // BitmapList holds static lists, so entries left by another screen would survive; both
        // lists are emptied, but only when list has entries.
        if (list.size() > 0) {
            BitmapList.list.clear();
            BitmapList.colorList.clear();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Any presenter error hides the loading state and changes the button text to invite
        // another attempt.
        hintLoading();
        Toast.makeText(mContext, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        btnLogin.setText("重新登录");
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this screen, a nonempty "wxBean" preference starts a WeChat
        // login through the presenter; success and failure both clear it, so the login does not
        // repeat.
        String wxBean = PreferenceUtil.getString("wxBean", "");
        LogUtil.d("KSADLJ", wxBean);
        if (!ToolsUtil.isEmpty(wxBean)) {
            mPresenter.wxLogin(wxBean);
        }
    }

    @OnClick({R.id.img_back, R.id.btn_login, R.id.img_wx_login, R.id.img_qq_login,
            R.id.ll_kl_login, R.id.tv_no_login, R.id.img_deletes, R.id.ll_check, R.id.tv_send_sms,
            R.id.tv_yhxy, R.id.tv_ys})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // In bind mode, tapping the login button does nothing while wxBean is empty.
                if (!bind) {
                    mPresenter.login();
                } else {
                    if (!ToolsUtil.isEmpty(wxBean)) {
                        mPresenter.wxBindPhoneLogin(wxBean);
                    }
                }
                break;
            case R.id.img_deletes:
                etPhone.setText("");
                img_deletes.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_wx_login:
                wxLogin();
                break;
            case R.id.ll_check:
                // Toggling rb here also fires onCheckedChanged, which updates the button styles.
                rb.setChecked(!rb.isChecked());
                break;
            case R.id.ll_kl_login:
                ToolsUtil.startActivityForClass(mContext, LoginForIdActivity.class);
                finish();
                break;
            case R.id.tv_no_login:
                ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
                finish();
                break;
            case R.id.tv_send_sms:
                mPresenter.sendSms();
                break;
            case R.id.tv_yhxy:
                ToolsUtil.toWeb(mContext, Constant.AGREEMENT, "");
                break;
            case R.id.tv_ys:
                ToolsUtil.toWeb(mContext, Constant.YINSI, "");
                break;
        }
    }

    private void wxLogin() {
        // If WeChat is installed, sends an auth request with the userinfo scope; the result does
        // not come back into this class. Otherwise the user only sees a toast.
        if (mApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        } else {
            Toast.makeText(this, getResources().getString(R.string.string_yhwazwx), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWxLoginSuccess(LoginEntity msg) {
        // The stored WeChat data is removed first so that a later onRestart does not log in again.
        PreferenceUtil.remove("wxBean");
        saveDataStartActivityMain(msg.getToken());
    }

    private void saveDataStartActivityMain(String token) {
        // An empty token stops the flow with a toast, and nothing is saved. Otherwise the token is
        // stored under ACCESS_TOKEN before the presenter registers the push registration ID, loads
        // the user and updates the token. Navigation waits for onGetUserSuccess.
        if (ToolsUtil.isEmpty(token)) {
            showToast("获取token失败");
        } else {
            PreferenceUtil.put("ACCESS_TOKEN", token);
            mPresenter.updateRegisterId(JPushInterface.getRegistrationID(mContext));
            mPresenter.getUserData();
            //登录后更新token
            mPresenter.updateToken(token);
        }
    }

    /**
     * Shows the error. If the server answered code 2 or 3 (the cause's message), the screen
     * switches into phone-binding mode using the stored wxBean.
     */
    @Override
    public void onWxLoginError(Throwable throwable) {
        Toast.makeText(mContext, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        if (throwable.getCause() != null) {
            if ("2".equals(throwable.getCause().getMessage()) || "3".equals(throwable.getCause().getMessage())) {
                rlOtherLogin.setVisibility(View.GONE);
                tvBindTitle.setText(getResources().getString(R.string.string_bdsjh));
                imgBack.setVisibility(View.VISIBLE);
                bind = true;
                wxBean = PreferenceUtil.getString("wxBean", "");
                LogUtil.d("OODASDAS", wxBean);
            }
        }
        // The preference is emptied on every error, after its value has been copied into the
        // field, so onRestart will not retry the failed login while binding can still use wxBean.
        PreferenceUtil.put("wxBean", "");

    }

    //表示发送验证码成功
    @Override
    public void onSendSmsSuccess(String msg) {
    }

    @Override
    public String getPhone() {
        // Both getters return trimmed text, so surrounding spaces never reach the presenter.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return etCode.getText().toString().trim();
    }

    @Override
    public boolean rbIsChecked() {
        // Lets the presenter read the checkbox state through the contract.
        return rb.isChecked();
    }

    @Override
    public void onLoginSuccess(LoginEntity msg) {
        progressLogin.setVisibility(View.GONE);
        saveDataStartActivityMain(msg.getToken());
    }

    @Override
    public void showSendSmsProgress() {
        // Clicks are blocked and the label is blanked while the progress bar shows.
        // showAgainSendSms or the end of the countdown makes the button clickable again.
        tvSendSms.setClickable(false);
        progressSendSms.setVisibility(View.VISIBLE);
        tvSendSms.setText("");
    }

    @Override
    public void showLoginProgress() {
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
        // The first message is sent with no delay, so the label changes to 59 straight away.
        progressSendSms.setVisibility(View.GONE);
        /**通知handler，发送验证码成功，开启倒计时**/
        handler.sendEmptyMessage(COUNTDOWNWHAT);
        tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
    }

    @Override
    public void onGetUserSuccess(UserEntity entity) {
        // The user is saved before ChooseLoginActivity is told over EventBus to finish, and then
        // MainNewActivity starts and this screen closes.
        PreferenceUtil.putUserEntity(entity);
        //关闭ChooseLogin
        EventBus.getDefault().post(new FinishBean(ChooseLoginActivity.class.getName()));
        ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
        finish();
    }

    @Override
    public void showAgainSendSms() {
        // Handles a failed send: it shows a toast, makes the button clickable again with the
        // resend label and hides the progress bar.
        showToast(getResources().getString(R.string.string_yzmfssb));
        tvSendSms.setClickable(true);
        tvSendSms.setText(getResources().getString(R.string.string_cxfs));
        progressSendSms.setVisibility(View.GONE);
    }

    private static final int COUNTDOWNWHAT = 1;

    /**
     * Remaining countdown seconds, where 60 means idle. The watchers and onCheckedChanged check
     * for this value before they enable the SMS button.
     */
    int time = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTDOWNWHAT) {
                try {
                    // Each message lowers time by one and posts the next message one second later.
                    // After about 60 ticks the label reads 0, the next message sees 0, and the
                    // handler resets time to 60 and restores the button's style, label and
                    // clickability.
                    if (time > 0) {
                        //验证码还没有结束，剩余时间减1，再发延迟信息
                        time--;
                        tvSendSms.setText("重新获取(" + time + ")");
                        //再次发送延迟信息 *核心
                        sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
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
    protected void onDestroy() {
        // The stored WeChat data is cleared when the screen is destroyed, and pending countdown
        // messages are removed so that no tick arrives after the screen is gone.
        PreferenceUtil.remove("wxBean");
        super.onDestroy();
        handler.removeMessages(COUNTDOWNWHAT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box restores the styles when the usual conditions hold, and the login
        // button then gets the rec_22_green_wx variant rather than rec_22_green. Unchecking turns
        // both buttons to the off style whatever the inputs are.
        if (isChecked) {
            //如果剩余时间就是60秒 并且手机号是11位  把发送按钮打开
            if (time == 60 && etPhone.getText().toString().length() == 11) {
                tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
            }
            if (etCode.getText().toString().length() == 4 && etPhone.getText().toString().length() == 11) {
                btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_wx));
            }
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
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
        // Both buttons are enabled only when the text has exactly 11 characters and rb is checked.
        // With 11 characters and rb unchecked, the backgrounds stay as they were. Any other
        // length, empty text included, turns both buttons to the off style.
        if (!ToolsUtil.isEmpty(s.toString())) {
            if (s.toString().length() == 11) {
                if (rb.isChecked()) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_wx));
                    tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                }

            } else {
                btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
            }
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
        }

    }
}
