/*
 * Lets the user enter a new phone number and an SMS code, and asks the presenter to change the
 * account's phone. Text watchers on both fields switch the send and confirm buttons between green
 * and off backgrounds, based on field lengths (11 and 4) and on whether the countdown is idle. The
 * contract callbacks showSendSmsProgress, showCountDown and showAgainSendSms drive the SMS button,
 * and the countdown runs on a Handler that reschedules itself each second using the shared time
 * field. After confirmation, onSuccessForUpdate either finishes this screen or opens
 * BindPhoneErrorActivity, which can later close this one by posting a FinishBean over EventBus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.BindPhoneContract;
import com.ralvetec.cymjoe.klez.presenter.BindPhonePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseMvpActivity<BindPhonePresenter>
    implements BindPhoneContract.View {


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
  @BindView(R.id.progress_send_sms)
  ProgressBar progressSendSms;
  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.et_phone)
  EditText etPhone;
  @BindView(R.id.img_deletes)
  ImageView img_deletes;
  @BindView(R.id.tv_send_sms)
  TextView tvSendSms;
  @BindView(R.id.et_code)
  EditText etCode;
  @BindView(R.id.btn_login)
  TextView btnLogin;
  @BindView(R.id.rb)
  CheckBox rb;
  @BindView(R.id.ll_check)
  LinearLayout llCheck;
  @BindView(R.id.tv_yhxy)
  TextView tvYhxy;
  @BindView(R.id.tv_ys)
  TextView tvYs;
  @BindView(R.id.progress_login)
  ProgressBar progressLogin;
  /**
   * Seconds left before a new code may be requested. The value 60 also means no countdown is
   * running, and the phone watcher checks for exactly that value.
   */
  int time = 60; // 展示点击以后倒计时
  private static final int COUNTDOWNWHAT = 1;
  /**
   * The no-argument Handler constructor ties it to the looper of the thread that builds the
   * activity, so handleMessage touches views on that thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case COUNTDOWNWHAT:
          try {
            // Trace: showCountDown posts the first message at once, so 60 becomes 59 and the
            // button shows "(59)". Each later message arrives one second after the previous one.
            // When time reaches 0, the next message resets it to 60 and restores the button, so a
            // cycle lasts about 60 seconds.
            if (time > 0) {
              time--;
              tvSendSms.setText("重新获取(" + time + ")");
              sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
            } else {
              time = 60;
              tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
              tvSendSms.setText(getResources().getString(R.string.string_cxfs));
              // Undoes the setClickable(false) made in showSendSmsProgress, so the user can ask
              // for a new code.
              tvSendSms.setClickable(true);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        default:
          break;
      }
    }
  };


  /**
   * BindPhoneErrorActivity posts a FinishBean carrying this class name after a successful bind, so
   * this screen closes as well. Events with any other name are ignored.
   */
  @Subscribe
  public void finishActive(FinishBean bean) {
    if (bean.getName().equals(BindPhoneActivity.class.getName())) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Matches the register call in initView. Removing pending COUNTDOWNWHAT messages stops the
    // self-rescheduling handler from updating views after destruction.
    EventBus.getDefault().unregister(this);
    PreferenceUtil.remove("wxBean");
    super.onDestroy();
    handler.removeMessages(COUNTDOWNWHAT);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_bind_phone;
  }

  @Override
  public void initView() {
    EventBus.getDefault().register(this);
    // The presenter is created and attached here, before any click handler can reach mPresenter.
    mPresenter = new BindPhonePresenter();
    mPresenter.attachView(this);
    setStatusBarDarkIcon(true);
    tvTitle.setText("绑定手机号");
  }

  @Override
  public void initData() {
    // If the stored user already has a number, the prompt shows it, styled with text_black through
    // matcherSearchTitle with the number as the search term. Otherwise a plain title is shown.
    String phone = PreferenceUtil.getUserEntity().getPhoneNumber();
    if (!ToolsUtil.isEmpty(phone)) {
      tvPhone.setText(ToolsUtil.matcherSearchTitle(this.getResources().getColor(R.color.text_black),
          "当前手机号为" + phone + "，请输入新的手机号", phone));
    } else {
      tvPhone.setText("绑定手机号");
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
        // Example: typing the 11th digit while etCode holds 4 characters turns confirm green. The
        // send button turns green only if time is 60, so it stays off during a countdown. These
        // branches change backgrounds only, not clickability.
        if (s.toString().length() == 11) {
          if (etCode.getText().toString().length() == 4) {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
          } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
          }
          // 倒计时 获取点亮时机
          if (time == 60) {
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
          } else {
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
          }
        } else {
          btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
          tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
        }
        // The clear icon is shown only while the phone field has text.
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
        // Mirrors the phone watcher's check, so confirm lights up whichever field is completed
        // last.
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
  public void onError(Throwable e) {

  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void showError() {

  }

  @OnClick({R.id.btn_login, R.id.img_back, R.id.tv_send_sms, R.id.img_deletes})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_login:
        // Confirm is not blocked by its background. This validation checks only the phone, and the
        // code field is not checked here.
        if (ToolsUtil.isEmpty(getPhone())) {
          showToast("请输入手机号");
          return;
        }
        if (!ToolsUtil.isPhoneNumberValid(getPhone())) {
          showToast("请输入正确的手机号");
          return;
        }
        String phone = PreferenceUtil.getUserEntity().getPhoneNumber();
        final CustomDialog dialog = new CustomDialog(mContext);
        // The dialog wording depends on whether the account already has a number: it either warns
        // that the old number will stop working for login or asks to confirm the new one.
        if (!ToolsUtil.isEmpty(phone)) {
          dialog.setTitle("如果继续绑定，将无法使用手机号" + phone + "登录当前帐号");
        } else {
          dialog.setTitle("是否使用" + getPhone() + "手机号登录当前帐号？");
        }
        TextView textView = dialog.getTvDo();
        textView.setText("确定");
        // Only the dialog's confirm button starts updatePhone; closing the dialog any other way
        // changes nothing.
        textView.setOnClickListener(v -> {
          dialog.dismiss();
          mPresenter.updatePhone();
        });
        dialog.show();

        break;
      case R.id.img_back:
        finish();
        break;
      case R.id.tv_send_sms:
        // No phone validation is done here before the presenter is asked to send a code.
        mPresenter.sendSms();
        break;
      case R.id.img_deletes:
        // Clearing the text also fires the phone watcher, which turns both buttons off and hides
        // the icon.
        etPhone.setText("");
        img_deletes.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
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

  @Override
  public void onSendSmsSuccess(String smsCode) {

  }

  @Override
  public void showCountDown() {
    // Sending the first message immediately, with no delay, makes the counter change to 59 at
    // once.
    progressSendSms.setVisibility(View.GONE);
    handler.sendEmptyMessage(COUNTDOWNWHAT);
    tvSendSms.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
  }

  @Override
  public void showAgainSendSms() {
    // Shown when sending fails. It restores the button's clickability and text, but leaves its
    // background as the watchers last set it.
    showToast(this.getResources().getString(R.string.string_yzmfssb));
    tvSendSms.setClickable(true);
    tvSendSms.setText(getResources().getString(R.string.string_cxfs));
    progressSendSms.setVisibility(View.GONE);
  }

  @Override
  public void showSendSmsProgress() {
    // Clicks are blocked while the request runs, and the text is cleared so only the progress bar
    // shows.
    tvSendSms.setClickable(false);
    progressSendSms.setVisibility(View.VISIBLE);
    tvSendSms.setText("");
  }

  @Override
  public void onSuccessForUpdate(UserEntity userEntity) {
    //手机号未绑定，直接变更，绑定成功
    if (userEntity == null) {
      // A null result is the success path. The new number comes from the input field, not from the
      // server.
      PreferenceUtil.getUserEntity().setPhoneNumber(getPhone());
      showToast("换绑成功");
      finish();
    } else {
      //手机号已经绑定其他账号
      Intent intent = new Intent(mContext, BindPhoneErrorActivity.class);
      intent.putExtra("INTENT_CAN_BIND", userEntity.isAsBind());
      intent.putExtra("NICK_NAME", userEntity.getName());
      intent.putExtra("HEAD_IMG", userEntity.getHeadImg());
      intent.putExtra("INTENT_PHONE", userEntity.getPhoneNumber());
      startActivity(intent);
    }
  }
}
