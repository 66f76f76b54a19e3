package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvetec.cymjoe.klez.R;
import com.previewlibrary.GPreviewActivity;

/**
 * Read-only image preview. The page indicator text is mirrored into the title and the indicator
 * itself is hidden.
 */
public class ShowPicActivity extends GPreviewActivity implements ViewPager.OnPageChangeListener {
    ImageView img_back;
    TextView ltAddDot;
    TextView tv;

    @Override
    public int setContentLayout() {
        return R.layout.activity_show_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        img_back=findViewById(R.id.img_back);
        ltAddDot=findViewById(R.id.ltAddDot);
        tv=findViewById(R.id.tv_title);
        getViewPager().addOnPageChangeListener(this);
        tv.setText(ltAddDot.getText().toString().trim());
        ltAddDot.setVisibility(View.GONE);//设置消失
        img_back.setOnClickListener(view -> {
            // Back runs the preview library's exit transition instead of calling finish directly.
            transformOut();
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Copies the indicator text again so the title follows page changes.
        tv.setText(ltAddDot.getText().toString().trim());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
