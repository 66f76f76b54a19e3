/*
 * Shows the user's account bindings, namely the id, a masked phone number and the WeChat status,
 * and handles binding and unbinding WeChat. onStart refreshes the labels from the stored
 * UserEntity each time the screen comes back. Binding sends a WeChat auth request. When the
 * activity restarts, a JSON string stored under the "wxBean" preference is passed to the
 * presenter's bindWx, and onSuccessForBindWx either marks WeChat as bound or opens
 * BindWxErrorActivity. The key is removed after a reply, on error and in onDestroy, so a value is
 * sent only once.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.BindContract;
import com.ralvetec.cymjoe.klez.presenter.BindPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.WxLoginBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindActivity extends BaseMvpActivity<BindPresenter> implements BindContract.View {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_hc)
    LinearLayout llHc;
    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;
    @BindView(R.id.tv_wx_status)
    TextView tvWxStatus;
    @BindView(R.id.tv_hc)
    TextView tvHc;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    IWXAPI mApi;
    private UserEntity userEntity;

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new BindPresenter();
        mPresenter.attachView(this);
        // The app id is registered with the WeChat API here, before wxLogin can send a request.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start so that changes made in the phone or password screens show up
        // on return.
        userEntity = PreferenceUtil.getUserEntity();

        if (userEntity != null) {
            tvHc.setText(userEntity.getStringId());
            String phoneNumber = userEntity.getPhoneNumber();
            if (!ToolsUtil.isEmpty(phoneNumber)) {
                // Keeps the first three digits and everything from index 7 on: "12345678901"
                // becomes "123****8901".
                tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
            } else {
                tvPhone.setText("去绑定");
            }
            String openId = userEntity.getWxOpenId();
            if (ToolsUtil.isEmpty(openId)) {
                tvWxStatus.setTextColor(getResources().getColor(R.color.main_color));
                tvWxStatus.setText("去绑定");
            } else {
                tvWxStatus.setTextColor(getResources().getColor(R.color.color_5f));
                tvWxStatus.setText("已绑定");
            }
        }
    }

    private void wxLogin() {
        boolean wxAppInstalled = mApi.isWXAppInstalled();
        if (wxAppInstalled) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            // The result comes back to the app outside this activity. This screen reacts only to
            // the "wxBean" preference when onRestart runs.
            mApi.sendReq(req);
        } else {
            Toast.makeText(this, getResources().getString(R.string.string_yhwazwx), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity becomes visible again after being stopped, for example
        // after the WeChat authorization screen.
        String wxBean = PreferenceUtil.getString("wxBean", "");
        LogUtil.d("KSADLJ",wxBean);
        if (!ToolsUtil.isEmpty(wxBean)) {
            mPresenter.bindWx(wxBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtil.remove("wxBean");
    }

    @OnClick({R.id.img_back, R.id.ll_phone, R.id.ll_pwd, R.id.ll_wx, R.id.ll_qq, R.id.tv_copy, R.id.ll_hc})
    public void onViewClicked(View view) {
        // This local shadows the field and is read fresh from preferences.
        UserEntity userEntity;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_phone:
                ToolsUtil.startActivityForClass(mContext, BindPhoneActivity.class);
                break;
            case R.id.ll_pwd:
                userEntity = PreferenceUtil.getUserEntity();
                // With a password, the user goes to the change-password screen; without one, to
                // the screen that sets a new password by code.
                if (userEntity.isHasPassword()) {
                    ToolsUtil.startActivityForClass(mContext, TakeNewPasswordActivity.class);
                } else {
                    ToolsUtil.startActivityForClass(mContext, PasswordNewCodeActivity.class);
                }
                break;
            case R.id.ll_wx:
                // The choice depends on label text set by onStart, not on the entity. An unbound
                // WeChat starts auth. If the phone is also unbound, unbinding is allowed only when
                // a password exists, so that at least one login method stays.
                if (tvWxStatus.getText().toString().trim().equals("去绑定")) {
                    wxLogin();
                } else if (tvPhone.getText().toString().trim().equals("去绑定")) {
                    if (PreferenceUtil.getUserEntity().isHasPassword()) {
                        showUnBindDialog();
                    } else {
                        showToast("只有一种登录方式，不能解绑");
                    }
                } else {//可以解绑
                    showUnBindDialog();
                }
                break;
            case R.id.tv_copy:
                // Copies the id text that onStart put into tvHc.
                ToolsUtil.copy(mContext, tvHc.getText().toString().trim());
                showToast("复制成功");
                break;
        }
    }

    private void showUnBindDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        TextView tvDo = dialog.getTvDo();
        tvDo.setText("解除绑定");
        tvDo.setTextColor(Color.parseColor("#FF605B"));
        // The confirm action closes the dialog and then asks the presenter to unbind. Dismissing
        // the dialog in any other way does nothing.
        tvDo.setOnClickListener(view -> {
            dialog.dismiss();
            mPresenter.unbindWx();
        });
        dialog.setTitle("解除绑定后您将无法使用微信登录康乐e族");
        dialog.show();
    }

    @Override
    public void onError(Throwable throwable) {
        // Clearing the key on failure keeps the next onRestart from sending the same bind request
        // again.
        PreferenceUtil.remove("wxBean");
        hintLoading();

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onSuccessForBindWx(UserEntity entity) {
        // The stored JSON is parsed before the key is removed at the end of this method, because
        // both branches need it.
        WxLoginBean.WxUserInfoBean wxUserInfoBean = GsonUtils.fromJson(PreferenceUtil.getString("wxBean", ""), WxLoginBean.WxUserInfoBean.class);
        // A null reply means the WeChat account is not tied to another user, so it is now bound to
        // this one.
        if (entity == null) {//等于null可以绑定
            showToast("绑定成功");
            // Both the open id and the union id on the entity from PreferenceUtil are set to the
            // open id.
            PreferenceUtil.getUserEntity().setWxOpenId(wxUserInfoBean.getOpenid());
            PreferenceUtil.getUserEntity().setWxUnionId(wxUserInfoBean.getOpenid());
            tvWxStatus.setTextColor(getResources().getColor(R.color.color_5f));
            tvWxStatus.setText("已绑定");

        } else {
            // Otherwise the WeChat account belongs to another user. The nickname, that account's
            // name and head image, its asBind flag and the raw JSON go to the error screen.
            Intent intent = new Intent(mContext, BindWxErrorActivity.class);
            intent.putExtra("INTENT_PHONE", wxUserInfoBean.getNickname());
            intent.putExtra("NICK_NAME", entity.getName());
            intent.putExtra("bind", PreferenceUtil.getString("wxBean", ""));
            intent.putExtra("HEAD_IMG", entity.getHeadImg());
            intent.putExtra("INTENT_CAN_BIND", entity.isAsBind());
            startActivity(intent);
        }
        PreferenceUtil.remove("wxBean");
    }

    @Override
    public void onSuccessForUnBindWx(String entity) {
        // Clears both ids and resets the label, so the next click on the WeChat row starts a new
        // auth request.
        PreferenceUtil.getUserEntity().setWxOpenId("");
        PreferenceUtil.getUserEntity().setWxUnionId("");
        tvWxStatus.setTextColor(getResources().getColor(R.color.main_color));
        tvWxStatus.setText("去绑定");
    }
}
