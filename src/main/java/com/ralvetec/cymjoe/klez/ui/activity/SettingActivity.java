/*
 * Settings screen that sends taps on its rows to other screens, shows and clears the Glide image
 * cache, and logs the user out. initView creates and attaches the presenter, sets the title and
 * fills tvHc with the current cache size. Logout first asks the presenter to update the register
 * id. About 10 ms later it removes the stored user data, opens the login chooser, finishes this
 * screen and posts a FinishMainBean(true) on the default EventBus for any subscriber.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishMainBean;
import com.ralvetec.cymjoe.klez.contract.SettingContract;
import com.ralvetec.cymjoe.klez.presenter.SettingPresenter;
import com.ralvetec.cymjoe.klez.utils.GlideCacheUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseMvpActivity<SettingPresenter> implements SettingContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_shiming)
    TextView tvShiming;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.ll_hc)
    LinearLayout llHc;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_hc)
    TextView tvHc;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // mPresenter is assigned only here, so the exit branch of onViewClicked depends on
        // initView having run before any tap.
        mPresenter = new SettingPresenter();
        mPresenter.attachView(this);

        setStatusBarDarkIcon(true);
        tvTitle.setText(getResources().getString(R.string.string_sz));
        //设置缓存大小
        try {
            // If getCacheSize throws, the exception is only printed and tvHc keeps whatever text
            // the layout gave it.
            tvHc.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed presenter request only hides the loading indicator; nothing is shown to the
        // user.
        hintLoading();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_person, R.id.tv_bind, R.id.tv_shiming, R.id.tv_exit, R.id.ll_hc, R.id.tv_about, R.id.tv_black})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_person:
                ToolsUtil.startActivityForClass(mContext, PersonalDataActivity.class);
                break;
            case R.id.tv_bind:
                ToolsUtil.startActivityForClass(mContext, BindActivity.class);
                break;
            case R.id.tv_shiming:
                ToolsUtil.startActivityForClass(mContext, RealNameAuthenticationActivity.class);
                break;
            case R.id.tv_exit:
                // This call is issued before the delayed block removes the user entity and
                // ACCESS_TOKEN, so it still runs with the logged-in state in place.
                mPresenter.updateRegisterId();
                // The Handler is created on the main thread, so the cleanup runs there at least 10
                // ms later, after the click handler has returned.
                new Handler().postDelayed(() -> {
                    PreferenceUtil.removeUserEntity();
                    PreferenceUtil.remove("ACCESS_TOKEN");
                    PreferenceUtil.remove("TODAY_FOR_SIGN");
                    // firstIn is written as false rather than removed, so the stored value stays
                    // present after logout.
                    PreferenceUtil.put("firstIn", false);
                    Intent intent = new Intent(mContext,ChooseLoginActivity.class);
                    startActivity(intent);
                    finish();
                    // The event is posted after this screen is finished, so only other
                    // subscribers, not this activity, can act on it.
                    EventBus.getDefault().post(new FinishMainBean(true));
                }, 10);
                break;
            case R.id.ll_hc:
                DialogUIUtils.showMdAlert(mContext, getResources()
                        .getString(R.string.string_qchc), getResources()
                        .getString(R.string.string_qcqbhcjl), new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // The cache is cleared only when the dialog's positive button is pressed;
                        // onNegative does nothing, so cancelling leaves the cache and tvHc
                        // unchanged.
                        GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                        DialogUIUtils.showToastCenter(getResources().getString(R.string.string_qccg));
                        try {
                            // The label is set to the literal "0B" instead of calling getCacheSize
                            // again after the clear.
                            tvHc.setText("0B");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
                break;
            case R.id.tv_about:
                ToolsUtil.startActivityForClass(mContext, AboutUsActivity.class);
                break;
            default:
                break;
        }
    }
}
