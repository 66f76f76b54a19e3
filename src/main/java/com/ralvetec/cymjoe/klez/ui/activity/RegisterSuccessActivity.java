/*
 * Shows the id passed as INTENT_ID after registration and waits for the user to continue. The
 * hardware back key is swallowed, so leaving goes through the toolbar back image, which just
 * closes this screen, or tv_do. That button posts FinishBeans naming LoginForIdActivity and
 * ChooseLoginActivity, opens MainNewActivity and closes this screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;

import org.greenrobot.eventbus.EventBus;

public class RegisterSuccessActivity extends BaseMvpActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_do)
    TextView tvDo;
    @BindView(R.id.backView)
    BackView backView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // If the extra is missing, getStringExtra gives null and the number field shows empty
        // text.
        tvNum.setText(getIntent().getStringExtra("INTENT_ID"));
        // The BackView widget is hidden for this screen.
        backView.setVisibility(View.GONE);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default back handling, so the
        // back key does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick({R.id.img_back, R.id.tv_do})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_do:
                // Both finish events go out before MainNewActivity opens and before this screen
                // finishes.
                EventBus.getDefault().post(new FinishBean(LoginForIdActivity.class.getName()));
                EventBus.getDefault().post(new FinishBean(ChooseLoginActivity.class.getName()));
                ToolsUtil.startActivityForClass(this,MainNewActivity.class);
                finish();
                break;
        }
    }
}
