/*
 * Shows a manual, passed as text in the INTENT_DATA extra, rendered as rich text in a full-screen
 * window that slides out on close. The RichText cache is set up before rendering, and
 * RichText.clear releases it when the activity is destroyed.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.zzhoujay.richtext.RichText;

public class TrainingManualActivity extends AppCompatActivity {

    @BindView(R.id.tv)
    TextView tv;
    String manual;

    /**
     * Must run before setContentView, because Android rejects window feature requests once content
     * has been added.
     */
    private void allScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allScreen();
        setContentView(R.layout.activity_training_manual);
        ButterKnife.bind(this);
        manual = getIntent().getStringExtra("INTENT_DATA");
        // The cache directory is set before RichText.from renders, and bind(this) ties the render
        // to this activity so that RichText.clear in onDestroy can release it.
        RichText.initCacheDir(this);
        RichText.from(manual).bind(this).into(tv);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        RichText.clear(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, so every close path, including the
        // back arrow, slides out the same way.
        overridePendingTransition(R.anim.no, R.anim.dialog_bottom_out);
    }
}
