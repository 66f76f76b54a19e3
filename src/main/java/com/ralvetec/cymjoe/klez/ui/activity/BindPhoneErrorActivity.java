/*
 * Shown when the requested phone number already belongs to another account. It displays that
 * account's avatar, name and number, taken from intent extras. When INTENT_CAN_BIND is true, the
 * user can press bind so the presenter moves the number to the current account; otherwise only a
 * dismiss button remains. On success it saves the number on the stored user entity, posts a
 * FinishBean naming BindPhoneActivity so that screen closes, and finishes itself.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.BindErrorContract;
import com.ralvetec.cymjoe.klez.presenter.BindErrorPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneErrorActivity extends BaseMvpActivity<BindErrorPresenter>
    implements BindErrorContract.View {


  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.img_right)
  ImageView imgRight;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.rl_toolbar)
  RelativeLayout rlToolbar;
  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.tv_cancel)
  TextView tvCancel;
  @BindView(R.id.tv_bind)
  TextView tvBind;
  @BindView(R.id.img_user_icon)
  HeadView imgUserIcon;
  @BindView(R.id.tv_username)
  TextView tvUsername;
  @BindView(R.id.tv_msg)
  TextView tvMsg;
  /**
   * These fields are filled from extras in initView and read later in initData and onViewClicked.
   */
  boolean canBind;
  String phone;
  String name;
  String headImg;

  @Override
  public int getLayoutId() {
    return R.layout.activity_bind_error;
  }

  @Override
  public void initView() {
    tvTitle.setText("绑定手机号");
    setStatusBarDarkIcon(true);
    mPresenter = new BindErrorPresenter();
    mPresenter.attachView(this);
    phone = getIntent().getStringExtra("INTENT_PHONE");
    name = getIntent().getStringExtra("NICK_NAME");
    headImg = getIntent().getStringExtra("HEAD_IMG");
    // If the extra is absent, the default of false selects the explanation-only layout.
    canBind = getIntent().getBooleanExtra("INTENT_CAN_BIND", false);
  }

  @Override
  public void initData() {
    imgUserIcon.setImgHead(headImg);
    tvUsername.setText(name);
    tvPhone.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
        "手机号" + phone + "，已被康乐帐号绑定", phone));
    // When canBind is true, the message explains that the number moves here but the other account
    // keeps its other ways to log in. When it is false, it suggests alternatives.
    if (canBind) {
      tvMsg.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
          "如果继续绑定，手机号（" + phone + "）将与当前账号绑定，并与以上账号（" + name + "）解除绑定，但您还能使用微信或康乐ID账号密码登录（" + name + "）账号", phone));
    } else {
      tvMsg.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
          "为保障以上账号的正常使用，您可以尝试\n1.更换手机号绑定\n2.将以上账号（" + name + "）绑定微信后，可解绑手机号。解绑后，该手机号可绑定到新的账号上", phone));
      // The cancel button becomes the single green "got it" button, and the bind button is hidden.
      tvCancel.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
      tvCancel.setText("我知道了");
      tvCancel.setTextColor(getResources().getColor(R.color.white));
      tvBind.setVisibility(View.GONE);
    }
  }

  @Override
  public void onError(Throwable e) {

  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void showError() {

  }

  @Override
  public void onSuccessForBind(String s) {
    // The entity is read, changed and written back with putUserEntity, so the new number is
    // stored. The server's string s is not used.
    UserEntity userEntity = PreferenceUtil.getUserEntity();
    userEntity.setPhoneNumber(phone);
    PreferenceUtil.putUserEntity(userEntity);
    showToast("换绑成功");
    // The event is posted before finish so BindPhoneActivity, still registered beneath, matches
    // its own class name and closes too.
    EventBus.getDefault().post(new FinishBean(BindPhoneActivity.class.getName()));
    finish();
  }

  @OnClick({R.id.img_back, R.id.tv_cancel, R.id.tv_bind})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_back:
      case R.id.tv_cancel:
        finish();
        break;
      case R.id.tv_bind:
        // The number sent is the one received in the INTENT_PHONE extra.
        mPresenter.bind(phone);
        break;
      default:
        break;
    }
  }
}
