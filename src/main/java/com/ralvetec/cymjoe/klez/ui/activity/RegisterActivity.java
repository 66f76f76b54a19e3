/*
 * Offers the registration choices on one screen: the back image closes it, the phone option hands
 * over to LoginActivity, and the WeChat option sends an auth request through the WeChat SDK. When
 * the activity restarts, any value stored under "wxBean" is sent to the presenter's wxLogin. A
 * successful login yields a token, which is stored as ACCESS_TOKEN before the presenter pushes the
 * push registration ID, fetches the user and updates the token. The fetched user arrives in
 * onGetUserSuccess, is saved, a FinishBean naming LoginForIdActivity is posted, and
 * MainNewActivity opens. A wxLogin failure with server code 2 or 3 routes to LoginActivity in bind
 * mode instead.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.RegisterContract;
import com.ralvetec.cymjoe.klez.presenter.RegisterPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_phone_register)
    TextView tvPhoneRegister;
    @BindView(R.id.tv_qq_register)
    TextView tvQqRegister;
    @BindView(R.id.tv_wx_register)
    TextView tvWxRegister;
    /**
     * WeChat API handle, null until initView creates it; wxLogin dereferences it on every WeChat
     * click.
     */
    IWXAPI mApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, before onRestart or any click can call into
        // it.
        mPresenter = new RegisterPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        // The handle is registered under the same app id it was created with before any auth
        // request goes through it.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onGetUserSuccess(UserEntity data) {
        // Order on success: save the user, post the finish event naming LoginForIdActivity, open
        // the main screen, then close this one.
        PreferenceUtil.putUserEntity(data);
        EventBus.getDefault().post(new FinishBean(LoginForIdActivity.class.getName()));
        ToolsUtil.startActivityForClass(mContext,MainNewActivity.class);
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from the stopped state, for example after
        // another app was in front; a missing value reads as the default "", which skips the
        // login.
        String wxBean = PreferenceUtil.getString("wxBean", "");
        if (!ToolsUtil.isEmpty(wxBean)) {
            mPresenter.wxLogin(wxBean);
        }
    }

    @Override
    public void onWxLoginError(Throwable t) {
        Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        // The message is always toasted. Only when the server answered code 2 or 3 (an
        // APIException's cause carries the code) does it open LoginActivity in bind mode. The
        // stored wxBean is passed along first and then removed, so the next restart does not log
        // in with it again.
        if (t.getCause() != null && ("2".equals(t.getCause().getMessage()) || "3".equals(t.getCause().getMessage()))) {
            Intent intent=new Intent(mContext,LoginActivity.class);
            intent.putExtra("bind",true);
            String wxBean = PreferenceUtil.getString("wxBean", "");
            intent.putExtra("wxBean",wxBean);
            startActivity(intent);
            PreferenceUtil.remove("wxBean");
        }
    }

    @Override
    public void onWxLoginSuccess(LoginEntity msg) {
        // Only the token is taken from the login result; saveDataStartActivityMain decides what
        // happens next.
        saveDataStartActivityMain(msg.getToken());
    }

    private void saveDataStartActivityMain(String token) {
        // An empty token stops here with a toast: nothing is stored and no presenter call is made.
        if (ToolsUtil.isEmpty(token)) {
            showToast("获取token失败");
        } else {
            // The token is stored before the three presenter calls; the result of getUserData
            // comes back through onGetUserSuccess.
            PreferenceUtil.put("ACCESS_TOKEN", token);
            mPresenter.updateRegisterId(JPushInterface.getRegistrationID(mContext));
            mPresenter.getUserData();
            mPresenter.updateToken(token);
        }
    }


    @OnClick({R.id.img_back, R.id.tv_phone_register, R.id.tv_qq_register, R.id.tv_wx_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_phone_register:
                // Same exit as a successful login: the finish event naming LoginForIdActivity is
                // posted before LoginActivity opens and this screen closes.
                EventBus.getDefault().post(new FinishBean(LoginForIdActivity.class.getName()));
                ToolsUtil.startActivityForClass(mContext,LoginActivity.class);
                finish();
                break;
            case R.id.tv_wx_register:
                wxLogin();
                break;
            case R.id.tv_qq_register:

                break;
        }
    }

    //微信登录

    private void wxLogin() {
        // Without the WeChat app installed no request is sent and a toast tells the user instead.
        boolean wxAppInstalled = mApi.isWXAppInstalled();
        if (wxAppInstalled) {
            //执行登录请求
            SendAuth.Req req_login = new SendAuth.Req();
            req_login.scope = "snsapi_userinfo";// 用于获取帐号基本信息的一个作用域，必填
            // The fixed state value is sent along with the request unchanged.
            req_login.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req_login);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }


    }

}
