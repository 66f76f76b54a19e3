/*
 * Entry screen for signing in. If a saved ACCESS_TOKEN exists, it goes straight to
 * MainNewActivity; otherwise it sets up the QQ and WeChat SDK clients and shows a dialog for any
 * storage or location permission not yet granted. QQ, account, WeChat and phone sign-in each
 * require the agreement checkbox first. WeChat sign-in sends an auth request, and a non-empty
 * "wxBean" preference found in onRestart is passed to the presenter's wxLogin. On success the
 * token is saved, the user is fetched, push and token updates are sent, and the main screen opens.
 * Server codes 2 or 3 send the user to phone login in bind mode.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ChooseLoginContract;
import com.ralvetec.cymjoe.klez.presenter.ChooseLoginPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLoginActivity extends BaseMvpActivity<ChooseLoginPresenter> implements ChooseLoginContract.View {


    @BindView(R.id.img_kl_login)
    ImageView imgKlLogin;
    @BindView(R.id.img_qq_login)
    ImageView imgQqLogin;
    @BindView(R.id.btn_wx_login)
    TextView btnWxLogin;
    @BindView(R.id.btn_phone_login)
    TextView btnPhoneLogin;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.ll_kl_login)
    LinearLayout llKlLogin;
    @BindView(R.id.ll_qq_login)
    LinearLayout llQqLogin;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;

    /**
     * WeChat API client, created and registered in initView.
     */
    IWXAPI mApi;

    /**
     * QQ SDK client, created in initView and used for login and activity results.
     */
    Tencent mTencent;

    PermissionDialog permissionDialog;

    /**
     * openid from the QQ login response; optString gives "" when it is absent.
     */
    String uniqueCode;

    /**
     * Filled from the QQ response; if getString throws, the values from an earlier attempt stay.
     */
    String expires_in;
    String token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_login;
    }


    @Override
    protected void onDestroy() {
        // Clearing "wxBean" here stops a later instance's onRestart from sending a stale WeChat
        // login.
        PreferenceUtil.remove("wxBean");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void finishAll(FinishBean bean) {
        // Only events naming this class close it; getName() must not be null.
        if (bean.getName().equals(ChooseLoginActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        avoidLauncherAgain();
        permissionDialog = new PermissionDialog(mContext);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // This local variable shadows the token field.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", null);
        // finish() does not end this method, so the setup below still runs after going to the main
        // screen.
        if (!ToolsUtil.isEmpty(token)) {
            ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
            finish();
        }
        setStatusBarDarkIcon(true);
        mPresenter = new ChooseLoginPresenter();
        mPresenter.attachView(this);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        String[] requestPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Returns the permissions not yet granted; the dialog is shown only when at least one is
        // missing.
        List<String> deniedPermissions = PermissionUtils.getInstance().chekPermissions(mContext, requestPermission);
        if (deniedPermissions.size() > 0) {
            String[] strings = new String[deniedPermissions.size()];
            deniedPermissions.toArray(strings);
            permissionDialog.setPermissions(strings);
            permissionDialog.show();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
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
        // onRestart runs when the user comes back to this screen, for example from WeChat. A
        // non-empty "wxBean" starts the server login.
        String wxBean = PreferenceUtil.getString("wxBean", "");
        if (!ToolsUtil.isEmpty(wxBean)) {
            mPresenter.wxLogin(wxBean);
        }
    }

    @OnClick({R.id.btn_wx_login, R.id.btn_phone_login, R.id.tv_no_login, R.id.ll_qq_login, R.id.ll_kl_login, R.id.tv_yhxy, R.id.tv_ys, R.id.ll_phone_login, R.id.ll_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_qq_login:
                // The same agreement check guards every sign-in route; "no login" and the document
                // links skip it.
                if (!check.isChecked()) {
                    showToast("请同意《用户协议》及《隐私政策》");
                    return;
                }
                // If a QQ session is already valid, a tap does nothing.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", loginListener);
                }
                break;
            case R.id.ll_kl_login:
                if (!check.isChecked()) {
                    showToast("请同意《用户协议》及《隐私政策》");
                    return;
                }
                ToolsUtil.startActivityForClass(mContext, LoginForIdActivity.class);
                break;
            case R.id.btn_wx_login:
                if (!check.isChecked()) {
                    showToast("请同意《用户协议》及《隐私政策》");
                    return;
                }
                wxLogin();
                break;
            case R.id.btn_phone_login:
            case R.id.ll_phone_login:
                if (!check.isChecked()) {
                    showToast("请同意《用户协议》及《隐私政策》");
                    return;
                }
                ToolsUtil.startActivityForClass(mContext, LoginActivity.class);
                break;
            case R.id.tv_no_login:
                ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
                finish();
                break;
            case R.id.ll_check:
                // A tap anywhere on the row toggles the checkbox.
                check.setChecked(!check.isChecked());
                break;
            case R.id.tv_yhxy:
                ToolsUtil.toWeb(mContext, Constant.AGREEMENT, "");
                break;
            case R.id.tv_ys:
                ToolsUtil.toWeb(mContext, Constant.YINSI, "");
                break;

        }
    }

    /**
     * Reads openid, access_token and expires_in from the QQ response, hands them to the Tencent
     * client, then requests the user's profile with the resulting token.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            uniqueCode = ((JSONObject) response).optString("openid");
            try {
                token = ((JSONObject) response).getString("access_token");
                expires_in = ((JSONObject) response).getString("expires_in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            mTencent.setOpenId(uniqueCode);
            mTencent.setAccessToken(token, expires_in);
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    String nickname = ((JSONObject) response).optString("nickname");
                    String sexStr = ((JSONObject) response).optString("gender");
                    String imgUrl = ((JSONObject) response).optString("figureurl_qq_2");
                    int sex;
                    // A gender equal to the one matched value gives 0; any other text, including
                    // "" when the field is absent, gives 3.
                    switch (sexStr) {
                        case "男":
                            sex = 0;
                            break;
                        default:
                            sex = 3;
                            break;
                    }
                    LogUtil.d("PP213131", GsonUtils.toJsonString(response));
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the QQ SDK with loginListener, so the login callback fires after
        // the QQ screen returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        if (requestCode == Constants.REQUEST_API) {
            // Under REQUEST_API, the share result codes are also passed to handleResultData with
            // the same listener.
            if (resultCode == Constants.REQUEST_QQ_SHARE ||
                    resultCode == Constants.REQUEST_QZONE_SHARE ||
                    resultCode == Constants.REQUEST_OLD_SHARE
            ) {
                Tencent.handleResultData(data, loginListener);
            }
        }
    }


    private void wxLogin() {
        // The request is sent only when the WeChat app is installed; otherwise a toast is shown.
        if (mApi.isWXAppInstalled()) {
            // 发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks WeChat for authorization to read the user's profile.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onWxLoginSuccess(LoginEntity msg) {
        saveDataStartActivityMain(msg.getToken());
    }

    private void saveDataStartActivityMain(String token) {
        // An empty token saves nothing and only shows a toast.
        if (!ToolsUtil.isEmpty(token)) {
            PreferenceUtil.put("ACCESS_TOKEN", token);
            // Fetches the user, then sends the push registration id and the token to the server;
            // onGetUserSuccess opens the main screen.
            mPresenter.getUserData();
            mPresenter.updateRegisterId(JPushInterface.getRegistrationID(mContext));
            mPresenter.updateToken(token);
        } else {
            showToast("获取token失败");
        }
    }

    @Override
    public void onWxLoginError(Throwable e) {
        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        // Only errors that have a cause are checked for the server codes below.
        if (e.getCause() != null) {
            // The server's code 2 or 3 (an APIException's cause carries the code) opens phone
            // login in bind mode.
            if ("2".equals(e.getCause().getMessage()) || "3".equals(e.getCause().getMessage())) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("bind", true);
                intent.putExtra("wxBean", PreferenceUtil.getString("wxBean", ""));
                startActivity(intent);
                // Removed after being passed to LoginActivity, so onRestart does not retry the
                // WeChat login.
                PreferenceUtil.remove("wxBean");
            }
        }

    }

    @Override
    public void onGetUserSuccess(UserEntity entity) {
        // The user is stored before the main screen opens, and this screen then closes.
        PreferenceUtil.putUserEntity(entity);
        ToolsUtil.startActivityForClass(mContext, MainNewActivity.class);
        finish();
    }
}
