/*
 * ViewPager transformer that shrinks pages as they move off centre, from full size at position 0
 * down to MIN_SCALE at one page away; height always scales, width only when isFill is set.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.92f;
    public static final float MAX_SCALE = 1.0f;
    private boolean isFill = false;

    /**
     * @param isFull 是否要全屏显示
     */
    public ScalePageTransformer(boolean isFull) {
        this.isFill = isFull;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = 0;
        // Example: position 0.5 gives scale 0.5, so 0.92 + 0.08 * 0.5 = 0.96.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        if (position < 0) {
            scale = 1 + position;
        } else {
            scale = 1 - position;
        }

        float scaleRange = MAX_SCALE - MIN_SCALE;
        float scaleGain = scaleRange * scale;
        float tagScale = MIN_SCALE + scaleGain;
        if (isFill) {
            page.setScaleX(tagScale);
        }
        page.setScaleY(tagScale);
    }
}
