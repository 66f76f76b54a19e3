/*
 * Collects a password of at least four characters and registers it through the presenter. A
 * successful register returns a token, which is stored as ACCESS_TOKEN before the presenter
 * updates the push registration ID, fetches the user and updates the token. The fetched user is
 * saved and its string id is handed to RegisterSuccessActivity as INTENT_ID. Presenter errors are
 * toasted and the loading state is hidden.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.RegisterNewContract;
import com.ralvetec.cymjoe.klez.presenter.RegisterNewPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class RegisterNewActivity extends BaseMvpActivity<RegisterNewPresenter> implements RegisterNewContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.showHintCheck)
    CheckBox showHintCheck;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_new;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new RegisterNewPresenter();
        mPresenter.attachView(this);
        // Toggling the checkbox switches the field between visible and masked password input; the
        // selection call after each switch puts the cursor back at the end of the text.
        showHintCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //如果选中，显示密码
                etCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            } else {
                //否则隐藏密码
                etCode.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable t) {
        showToast(t.getLocalizedMessage());
        // hintLoading runs after the toast, so the loading state clears on any presenter error.
        hintLoading();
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
                String password = etCode.getText().toString().trim();
                // The check is on the trimmed text: "abc " trims to "abc", length 3, and is
                // rejected without calling the presenter.
                if (password.length() < 4) {
                    showToast("至少输入4位密码");
                    return;
                }
                // Only the trimmed password is sent; its result comes back through
                // onSuccessForRegister.
                mPresenter.register(password);
                break;
        }
    }

    private void saveDataStartActivityMain(String token) {
        // Same token handling as RegisterActivity: an empty token means a toast and no stored
        // value or presenter call.
        if (ToolsUtil.isEmpty(token)) {
            showToast("获取token失败");
        } else {
            PreferenceUtil.put("ACCESS_TOKEN", token);
            mPresenter.updateRegisterId(JPushInterface.getRegistrationID(mContext));
            mPresenter.getUserData();
            mPresenter.updateToken(token);
        }
    }

    @Override
    public void onSuccessForRegister(LoginEntity msg) {
        saveDataStartActivityMain(msg.getToken());
    }


    @Override
    public void onGetUserSuccess(UserEntity data) {
        PreferenceUtil.putUserEntity(data);
        Intent intent = new Intent(mContext, RegisterSuccessActivity.class);
        // getStringId is the value the success screen shows in its number field.
        intent.putExtra("INTENT_ID", data.getStringId());
        startActivity(intent);
        // This screen closes once the success screen has been started.
        finish();
    }
}
