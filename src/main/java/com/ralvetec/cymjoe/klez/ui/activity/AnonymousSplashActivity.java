/*
 * A one-time intro screen shown before AnonymousChooseHeadActivity. The "AnonymousSplash"
 * preference decides whether it is shown. Once the flag is set, opening this screen goes straight
 * on to the next one and closes itself. Before that, only the button leads on, and it sets the
 * flag first.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.StatusBarUtils;

/**
 * 匿名行团之前的启动页
 */
public class AnonymousSplashActivity extends AppCompatActivity {


    @BindView(R.id.tv_btn)
    TextView tvBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_anonymous_splash);
        ButterKnife.bind(this);

        // The flag defaults to false, so the intro stays until the button has been pressed once;
        // when it is already true the layout is still inflated before the redirect.
        boolean splash = PreferenceUtil.getBoolean("AnonymousSplash", false);
        if (splash) {
            Intent intent = new Intent(this, AnonymousChooseHeadActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_btn)
    public void onViewClicked() {
        // The flag is saved before moving on, so later visits skip this screen.
        PreferenceUtil.put("AnonymousSplash", true);
        Intent intent = new Intent(this, AnonymousChooseHeadActivity.class);
        startActivity(intent);
        finish();
    }
}
