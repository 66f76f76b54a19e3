/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only what the
 * app calls.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页：ViewPager 中每页一个 BasePhotoFragment，页码指示器显示 "当前/总数"(或圆点)。
 * 子类可用 setContentLayout() 换布局：布局里要有一个 ViewPager(优先 id 名 viewPager)，
 * 指示器是 id 名为 ltAddDot 的 TextView(可没有)。返回 0 时用代码建的默认布局。
 */
public class GPreviewActivity extends FragmentActivity {

    private List<IThumbViewInfo> imgUrls;
    private int currentIndex;
    private GPreviewBuilder.IndicatorType type;
    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TextView ltAddDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        int layoutId = setContentLayout();
        if (layoutId == 0) {
            setContentView(createDefaultLayout());
        } else {
            setContentView(layoutId);
        }
        initView();
    }

    /** 自定义布局，0 表示用默认布局 */
    public int setContentLayout() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        ArrayList<IThumbViewInfo> list = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        imgUrls = list == null ? new ArrayList<IThumbViewInfo>() : list;
        currentIndex = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        Class<? extends BasePhotoFragment> fragmentClass =
                (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(GPreviewBuilder.KEY_CLASS_NAME);
        if (fragmentClass == null) {
            fragmentClass = BasePhotoFragment.class;
        }
        boolean isSingleFling = getIntent().getBooleanExtra("isSingleFling", false);
        boolean isDrag = getIntent().getBooleanExtra("isDrag", false);
        float sensitivity = getIntent().getFloatExtra("sensitivity", 0.5f);
        for (int i = 0; i < imgUrls.size(); i++) {
            fragments.add(BasePhotoFragment.getInstance(fragmentClass, imgUrls.get(i), currentIndex == i,
                    isSingleFling, isDrag, sensitivity));
        }
    }

    private View createDefaultLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView dot = new TextView(this);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(dot, lp);
        ltAddDot = dot;
        return root;
    }

    private void initView() {
        View content = findViewById(android.R.id.content);
        int pagerId = getResources().getIdentifier("viewPager", "id", getPackageName());
        View pager = pagerId == 0 ? null : findViewById(pagerId);
        viewPager = pager instanceof ViewPager ? (ViewPager) pager : findViewPager(content);
        if (viewPager == null) {
            throw new IllegalStateException("GPreviewActivity layout must contain a ViewPager");
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }
        if (ltAddDot == null) {
            int dotId = getResources().getIdentifier("ltAddDot", "id", getPackageName());
            View dot = dotId == 0 ? null : findViewById(dotId);
            ltAddDot = dot instanceof TextView ? (TextView) dot : null;
        }
        viewPager.setAdapter(new PhotoPagerAdapter());
        if (currentIndex >= 0 && currentIndex < fragments.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndicator();
            }
        });
        updateIndicator();
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateIndicator() {
        if (ltAddDot == null) {
            return;
        }
        int total = fragments.size();
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < total; i++) {
                dots.append(i == currentIndex ? '●' : '○');
            }
            ltAddDot.setText(dots);
        } else {
            ltAddDot.setText((currentIndex + 1) + "/" + total);
        }
        // 只有一张图时不显示
        ltAddDot.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
    }

    /** 各页的 Fragment，可增删(之后给 ViewPager 换一个新适配器生效) */
    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** 退出预览 */
    public void transformOut() {
        // Only finishes the activity, with no transition. The library's transformOut first
        // animates the current photo back to its thumbnail's on-screen bounds, and only then
        // finishes.
        finish();
        overridePendingTransition(0, 0);
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
