/*
 * Shows images as an endless, auto-advancing pager. start() turns the stored items into
 * RoundImageViews and hands them to a private PagerAdapter. That adapter reports LOOP_COUNT pages
 * and maps each page position to pageViews by modulo; start() then jumps to a middle page aligned
 * to the first image. A main-thread Handler reposts autoTask every delayTime ms while there are at
 * least two images, and touches, detaching and each new start() cancel it. The loader, images and
 * radius are read only by start(), so set them before calling it.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动 / 首页的轮播图：ViewPager 无限循环翻页，自动播放，图片用圆角 RoundImageView 交给 ImageLoader 加载。
 * 页码一直往后累加（页面 = 页码 % 图片数），所以 OnPageChangeListener 收到的页码要对图片数取余。
 * 指示点由页面自己画（setBannerStyle / setIndicatorGravity 只记下设置）。
 */
public class ActiveBanner extends FrameLayout {

    /**
     * 循环时的页数上限，起始页放在中间
     */
    private static final int LOOP_COUNT = 10000;

    private final ViewPager viewPager;
    /**
     * Items from setImages, passed as they are to the ImageLoader, so they need not be URL
     * strings.
     */
    private final List<Object> imageUrls = new ArrayList<>();
    /**
     * Holds one view per image. Its size decides whether the pager loops and whether auto-play
     * runs.
     */
    private final List<View> imageViews = new ArrayList<>();
    /**
     * 翻页用的 View；只有两张图时每张再多生成一个，保证左右两侧的邻页各有自己的 View
     */
    private final List<View> pageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isAutoPlay = true;
    /**
     * Milliseconds between automatic page turns. It is read again on every repost, so a change
     * applies from the next turn.
     */
    private int delayTime = 3000;
    private int bannerStyle;
    private int indicatorGravity;
    /**
     * 图片圆角（px），默认 6dp
     */
    private float radius;
    /**
     * Bound to the main looper, so autoTask and its reposts run on the UI thread where the
     * ViewPager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerAdapter adapter = new BannerAdapter();

    /**
     * Moves one page forward with animation and reschedules itself. Once auto-play is off or fewer
     * than two images remain, it does not repost and the loop ends.
     */
    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1 && isAutoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public ActiveBanner(Context context) {
        this(context, null);
    }

    public ActiveBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 6dp to pixels; for example, 6 × 3.0 = 18px on a density-3 screen.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once and forwards every callback unchanged, so the outside listener can be
        // swapped or cleared at any time without touching the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ActiveBanner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The items are copied into the internal list, so later changes to the caller's list are not
     * seen. null simply leaves the banner empty.
     */
    public ActiveBanner setImages(List<?> images) {
        imageUrls.clear();
        if (images != null) {
            imageUrls.addAll(images);
        }
        return this;
    }

    public ActiveBanner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public ActiveBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public ActiveBanner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public ActiveBanner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    /**
     * 相邻两页之间的间距（px）
     */
    public ActiveBanner setMargin(float margin) {
        // Applied to the pager at once, unlike most setters. The fraction is truncated, so 12.7
        // becomes 12px.
        viewPager.setPageMargin((int) margin);
        return this;
    }

    /**
     * 图片圆角（px）
     */
    public ActiveBanner setRadius(float radius) {
        // Only views built by a later start() get the new radius.
        this.radius = radius;
        return this;
    }

    public ActiveBanner setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 每张图片对应的 View，下标和 setImages 的顺序一致
     */
    public List<View> getImageViews() {
        // Returns the live list, which start() clears and refills.
        return imageViews;
    }

    /**
     * 按当前设置生成图片并开始播放；可以重复调用（换一组图片后再 start）
     */
    public ActiveBanner start() {
        // Cancels the previous schedule before the lists are rebuilt, so the old timing does not
        // carry over.
        stopAutoPlay();
        imageViews.clear();
        pageViews.clear();
        // With exactly two images, four page views are built (A, B, A, B), so the pages on both
        // sides of the current one are separate views. On page 5000 with four views, the
        // neighbours 4999 and 5001 map to views 3 and 1. With an empty list, count is 0 and the
        // loop never evaluates n % 0.
        int count = imageUrls.size() == 2 ? 4 : imageUrls.size();
        for (int n = 0; n < count; n++) {
            // Maps the two extra views back to image indexes 0 and 1, so loading and clicks use
            // the right item.
            int i = n % imageUrls.size();
            RoundImageView imageView = new RoundImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setRadius(radius);
            // The click reports the image index, not the pager position.
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (onBannerListener != null) {
                    onBannerListener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) {
                // Without a loader, the views are created but left blank.
                imageLoader.displayImages(getContext(), imageUrls.get(i), imageView, radius);
            }
            // Only the first pass over the images is exposed through imageViews, while pageViews
            // also keeps the duplicates.
            if (n < imageUrls.size()) {
                imageViews.add(imageView);
            }
            pageViews.add(imageView);
        }
        // Setting the adapter again and notifying, with getItemPosition returning POSITION_NONE,
        // makes the pager rebuild every page from the new lists.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (imageViews.size() > 1) {
            // 从中间开始，且正好落在第 0 张
            int start = LOOP_COUNT / 2 - (LOOP_COUNT / 2) % imageViews.size();
            // With three images, start is 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0. With one
            // image, getCount is 1, so this jump is skipped.
            viewPager.setCurrentItem(start, false);
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing the task first leaves at most one pending turn, so repeated calls from
        // attaching, touch-up and start() do not speed up the paging.
        handler.removeCallbacks(autoTask);
        if (isAutoPlay && imageViews.size() > 1) {
            handler.postDelayed(autoTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoTask);
    }

    /**
     * 手指按住时暂停自动翻页，松开后继续
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Doing this in dispatchTouchEvent means the banner sees the gesture before the pager or
        // an image consumes it.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // Events always continue to the children, so swiping and image clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes paging whenever the view is reattached. The removal inside startAutoPlay
        // prevents a second schedule.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn so the Handler no longer fires against a detached pager.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = imageViews.size();
            // A single image gives one fixed page, and zero images give an empty pager.
            return size > 1 ? LOOP_COUNT : size;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page positions map to views by modulo; for example, position 5001 with four page
            // views uses view 1.
            View view = pageViews.get(position % pageViews.size());
            // 图片少时同一个 View 可能还挂在别的页上，先拿下来
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // 同一个 View 已被别的页重新挂上时不能拿掉
            if (view.getParent() == container && !isShownForOtherPage(position, view)) {
                container.removeView(view);
            }
        }

        /**
         * Scans the current page and its two neighbours, the pages kept alive under the default
         * offscreen limit of one, for another position mapped to the same view. p >= 0 skips a
         * neighbour before page 0.
         */
        private boolean isShownForOtherPage(int position, View view) {
            int current = viewPager.getCurrentItem();
            int size = pageViews.size();
            for (int p = current - 1; p <= current + 1; p++) {
                if (p != position && p >= 0 && pageViews.get(p % size) == view) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces notifyDataSetChanged to drop and re-create every page, because start()
            // replaces all the views.
            return POSITION_NONE;
        }
    }
}
