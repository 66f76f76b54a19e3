/*
 * Collects a password, checks it through the presenter and, on success, opens
 * PasswordNewCodeActivity with the entered text. A checkbox switches the field between hidden and
 * visible text. Typing changes the button's background once the text reaches four characters, and
 * the click handler checks the trimmed length again before calling checkPwd. The activity
 * registers with EventBus in initView and unregisters in onDestroy, and it finishes itself when a
 * FinishBean naming this class is posted.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordContract;
import com.ralvetec.cymjoe.klez.presenter.TakeNewPasswordPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TakeNewPasswordActivity extends BaseMvpActivity<TakeNewPasswordPresenter> implements TakeNewPasswordContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.rb)
    CheckBox rb;
    @BindView(R.id.progress_login)
    ProgressBar progressLogin;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.showHintCheck)
    CheckBox showHintCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_new_password;
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in initView; EventBus throws if the same object registers
        // twice.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any screen can close this one by posting a FinishBean whose name is this class's fully
     * qualified name; other names are ignored.
     */
    @Subscribe
    public void finishThis(FinishBean bean) {
        if (bean.getName().equals(TakeNewPasswordActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void initView() {
        mPresenter = new TakeNewPasswordPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        // After the input type changes, setSelection puts the cursor back at the end of the
        // current text.
        showHintCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                //显示
                etCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            } else {
                etCode.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etCode.setSelection(etCode.getText().toString().length());
            }
        });
    }

    @Override
    public void initData() {
        // ToolsUtil.matcherSearchTitle receives the text_black colour, the full hint text and its
        // "4-12" substring.
        tvBindTitle.setText(ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.text_black),
                "密码为4-12位数字和密码组成", "4-12"));


        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only the background changes here and the button stays clickable. The length is
            // untrimmed, so "abc " turns it green even though the click check trims it to 3 and
            // rejects it.
            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (s.length() >= 4) {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.rec_22_green_off));
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        showToast(throwable.getLocalizedMessage());
    }

    @OnClick({R.id.img_back, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // Trimmed input shorter than 4 characters gets a toast and no request. This branch
                // checks only that lower bound.
                if (etCode.getText().toString().trim().length() < 4) {
                    showToast("请输入4-12位密码");
                    return;
                }
                mPresenter.checkPwd(etCode.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onSuccess(String entities) {
        Intent intent = new Intent(mContext, PasswordNewCodeActivity.class);
        intent.putExtra("INTENT_PHONE", etCode.getText().toString().trim());
        startActivity(intent);

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
