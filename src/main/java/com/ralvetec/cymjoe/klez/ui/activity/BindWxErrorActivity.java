/*
 * Shown when the WeChat identity being bound already belongs to another account. The "bind" extra
 * holds a JSON string that is passed unchanged to the presenter's bind call. After success, the
 * same string is parsed with GsonUtils into WxUserInfoBean so its unionid and openid can be saved
 * on the stored user entity. The value read into wxNickName comes from the INTENT_PHONE extra, and
 * INTENT_CAN_BIND chooses between offering bind and a dismiss-only layout.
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
import com.ralvetec.cymjoe.klez.contract.BindWxErrorContract;
import com.ralvetec.cymjoe.klez.presenter.BindWxErrorPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.WxLoginBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

  public class BindWxErrorActivity extends BaseMvpActivity<BindWxErrorPresenter>
      implements BindWxErrorContract.View {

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
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    String headImg;
    String name;
    boolean canBind;
    String wxNickName;
    /**
     * The raw JSON string is kept unparsed until onSuccessForBind.
     */
    private String bean;

    @OnClick({R.id.img_back, R.id.tv_cancel, R.id.tv_bind})
    public void onViewClicked(View view) {
      switch (view.getId()) {
        case R.id.img_back:
        case R.id.tv_cancel:
          finish();
          break;
        case R.id.tv_bind:
          // The presenter receives the raw JSON string, not a parsed object.
          mPresenter.bind(bean);
          break;
        default:
          break;
      }
    }

    @Override
    public int getLayoutId() {
      return R.layout.activity_bind_wx_error;
    }

    @Override
    public void initView() {
      tvTitle.setText("绑定微信");
      setStatusBarDarkIcon(true);
      mPresenter = new BindWxErrorPresenter();
      mPresenter.attachView(this);
      bean = getIntent().getStringExtra("bind");
      // The extra keys match those BindPhoneActivity uses, but here INTENT_PHONE is read into the
      // WeChat nickname.
      wxNickName = getIntent().getStringExtra("INTENT_PHONE");
      name = getIntent().getStringExtra("NICK_NAME");
      headImg = getIntent().getStringExtra("HEAD_IMG");
      // A missing extra defaults to false, which gives the dismiss-only layout.
      canBind = getIntent().getBooleanExtra("INTENT_CAN_BIND", false);
    }

    @Override
    public void initData() {
      tvUsername.setText(name);
      imgUserIcon.setImgHead(headImg);
      tvPhone.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
          "微信号" + wxNickName + "，已被该康乐账号绑定", wxNickName));
      // When canBind is true, the message explains the other account keeps phone and ID login.
      // When it is false, the cancel button becomes the single green button and bind is hidden.
      if (canBind) {
        tvMsg.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
            "如果继续绑定，微信号" + wxNickName + "将与当前账号绑定，并与以上账号" + name + "解除绑定，但您还能使用手机号或康乐ID账号密码登录"+name+"账号",
            wxNickName));
      } else {
        tvCancel.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
        tvCancel.setText("我知道了");
        tvCancel.setTextColor(getResources().getColor(R.color.white));
        tvBind.setVisibility(View.GONE);
        tvMsg.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
            "为保障以上账号的正常使用，您可以尝试\n1.更换微信号绑定\n2.将以上账号" + name + "绑定手机后，可解绑微信号。解绑后，该微信号可绑定到新的账号上",
            wxNickName));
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
      // Parsing happens only after the server accepted the bind, using the same string that was
      // sent. The server's reply s is not used.
      WxLoginBean.WxUserInfoBean wxUserInfoBean = GsonUtils.fromJson(bean, WxLoginBean.WxUserInfoBean.class);
      LogUtil.d("KKDASDA",bean);
      UserEntity userEntity = PreferenceUtil.getUserEntity();
      userEntity.setWxUnionId(wxUserInfoBean.getUnionid());
      userEntity.setWxOpenId(wxUserInfoBean.getOpenid());
      // The updated entity is written back, so the WeChat ids are stored. This screen then
      // finishes without posting a FinishBean.
      PreferenceUtil.putUserEntity(userEntity);
      showToast("绑定成功");
      finish();
    }
  }
