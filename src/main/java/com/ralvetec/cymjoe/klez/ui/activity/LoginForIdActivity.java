/*
 * Runs an account-and-password login screen that can also start WeChat authorization and open the
 * phone-login, registration and password-reset screens. initView registers the activity with
 * EventBus, attaches a LoginForIdPresenter and sets up the WeChat API, and initData wires the
 * field watchers that recolor the login button. The presenter reads the credentials through
 * stringId and password and reports back through onSuccessForLogin or onWxLoginSuccess. Both of
 * those go to saveDataStartActivityMain, which stores the token and asks for user data, and
 * onGetUserSuccess then saves the user, closes ChooseLoginActivity and opens MainNewActivity.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.LoginForIdContract;
import com.ralvetec.cymjoe.klez.presenter.LoginForIdPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginForIdActivity extends BaseMvpActivity<LoginForIdPresenter> implements LoginForIdContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_new_register)
    TextView tvNewRegister;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;
    @BindView(R.id.img_wx_login)
    ImageView imgWxLogin;
    @BindView(R.id.ll_wx_login)
    LinearLayout llWxLogin;
    @BindView(R.id.img_qq_login)
    ImageView imgQqLogin;
    @BindView(R.id.ll_qq_login)
    LinearLayout llQqLogin;
    @BindView(R.id.img_phone_login)
    ImageView imgPhoneLogin;
    @BindView(R.id.ll_phone_login)
    LinearLayout llPhoneLogin;
    @BindView(R.id.rl_other_login)
    RelativeLayout rlOtherLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.showHintCheck)
    CheckBox showHintCheck;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Created in initView, so wxLogin must not run before initView has.
     */
    IWXAPI mApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_for_id;
    }

    /**
     * Sends a SendAuth request with the snsapi_userinfo scope if WeChat is installed and shows a
     * toast otherwise. The method does not wait for a result; this activity only acts on a WeChat
     * login later, in onRestart, when it finds a non-empty stored wxBean.
     */
    private void wxLogin() {
        if (mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in initView; without it the bus would keep delivering
        // FinishBean events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every FinishBean posted on the default bus but finishes only when the name equals
     * this class's fully qualified name, so the ChooseLoginActivity name posted from
     * onGetUserSuccess is ignored here.
     */
    @Subscribe
    public void finishAll(FinishBean bean) {
        if (bean.getName().equals(LoginForIdActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The presenter is created and attached here, before initData and any click, because every
        // later mPresenter call depends on it.
        mPresenter = new LoginForIdPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        // The API must be registered with WeChat before sendReq in wxLogin can reach the WeChat
        // app.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        showHintCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {//选择状态 显示明文--设置为可见的密码
                etCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text; a 6-character password leaves it at index 6.
                etCode.setSelection(etCode.getText().toString().length());
            } else {//默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            }
        });
    }


    @Override
    public void initData() {
        // Together with the etCode watcher, the button turns green only when both fields hold
        // text. For example, phone "138" with an empty password stays on the off drawable.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ToolsUtil.isEmpty(s.toString())) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    // The clear icon shows only while the phone field has text.
                    imgDeletes.setVisibility(View.INVISIBLE);
                } else {
                    // The password is trimmed, so a password of only spaces keeps the button off.
                    String trim = etCode.getText().toString().trim();
                    if (ToolsUtil.isEmpty(trim)) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    }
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
                // The phone text is trimmed here, matching how stringId later reads it.
                String trim = etPhone.getText().toString().trim();
                if (ToolsUtil.isEmpty(s.toString())) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                } else {
                    if (ToolsUtil.isEmpty(trim)) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                    }
                }
            }
        });
        // Hides the bind title while the soft keyboard is shown and brings it back when the
        // keyboard hides.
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

    /**
     * Only ll_phone_login finishes this screen after starting another one; the other targets leave
     * it on the back stack.
     */
    @OnClick({R.id.tv_no_login, R.id.img_back, R.id.img_deletes, R.id.ll_phone_login, R.id.ll_wx_login, R.id.tv_forget_password, R.id.tv_new_register, R.id.tv_register, R.id.btn_login, R.id.ll_qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The button's color is only a visual hint; a click always reaches the presenter,
                // which reads stringId and password itself.
                mPresenter.login();
                break;
            case R.id.tv_no_login:
                ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_deletes:
                // Clearing the text also runs the phone watcher, which turns the button off.
                etPhone.setText("");
                imgDeletes.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_register:
                ToolsUtil.startActivityForClass(mContext, RegisterNewActivity.class);
                break;
            case R.id.tv_new_register:
                ToolsUtil.startActivityForClass(mContext, RegisterActivity.class);
                break;
            case R.id.ll_phone_login:
                ToolsUtil.startActivityForClass(mContext, LoginActivity.class);
                finish();
                break;
            case R.id.ll_wx_login:
                wxLogin();
                break;
            case R.id.tv_forget_password:
                ToolsUtil.startActivityForClass(mContext, ForgetPasswordActivity.class);
                break;
        }

    }

    @Override
    public String stringId() {
        // Returns the trimmed account text that the presenter uses as the login ID.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String password() {
        return etCode.getText().toString().trim();
    }

    /**
     * Last step of a successful login: saves the user entity, then closes both ChooseLoginActivity
     * and this screen.
     */
    @Override
    public void onGetUserSuccess(UserEntity entity) {
        PreferenceUtil.putUserEntity(entity);
        // ChooseLoginActivity finishes itself when it receives a FinishBean carrying its own class
        // name, the same way finishAll works here.
        EventBus.getDefault().post(new FinishBean(ChooseLoginActivity.class.getName()));
        ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
        finish();
    }

    @Override
    public void onSuccessForLogin(LoginEntity entity) {
        saveDataStartActivityMain(entity.getToken());
    }

    /**
     * Runs whenever the activity returns to the foreground, for example after switching back from
     * WeChat. Any non-empty stored wxBean triggers a WeChat login attempt. Nothing in this class
     * clears the value on success.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String wxBean = PreferenceUtil.getString("wxBean", "");
        if (!ToolsUtil.isEmpty(wxBean)) {
            mPresenter.wxLogin(wxBean);
        }
    }

    @Override
    public void onWxLoginError(Throwable throwable) {
        Toast.makeText(mContext, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        // When the server answered code 2 or 3 (the cause's message), the stored wxBean is handed
        // to LoginActivity in bind mode and then deleted from preferences. Any other error only
        // shows the toast.
        if (throwable.getCause() != null)
            if ("2".equals(throwable.getCause().getMessage()) || "3".equals(throwable.getCause().getMessage())) {
                // Opens LoginActivity in bind mode, passing the stored WeChat data along with it.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("bind", true);
                intent.putExtra("wxBean", PreferenceUtil.getString("wxBean", ""));
                startActivity(intent);
                // The value is removed after it has been copied into the intent, so the next
                // onRestart does not retry the same WeChat data.
                PreferenceUtil.remove("wxBean");
            }
    }

    @Override
    public void onWxLoginSuccess(LoginEntity msg) {
        saveDataStartActivityMain(msg.getToken());
    }


    /**
     * Despite its name, this method does not open MainNewActivity; that happens in
     * onGetUserSuccess once getUserData succeeds. An empty token stops the chain with a toast.
     * Otherwise the token is stored under ACCESS_TOKEN first, and then the JPush registration ID,
     * the user data and the token are sent through the presenter in that order.
     */
    private void saveDataStartActivityMain(String token) {
        if (ToolsUtil.isEmpty(token)) {
            showToast("获取token失败");
        } else {
            PreferenceUtil.put("ACCESS_TOKEN", token);
            mPresenter.updateRegisterId(JPushInterface.getRegistrationID(mContext));
            mPresenter.getUserData();
            mPresenter.updateToken(token);
        }

    }
}
