/*
 * Extends the JZVideo standard player with its own layout, whose extra img_play button forwards
 * clicks to the library's start button. onClick tells an optional start listener about each
 * start-button click before the library handles it. Each state callback swaps img_play's icon: one
 * image while playing and another in the other states shown here. Entering the playing state also
 * fires an optional play listener. img_play is looked up in init, and the state callbacks use it
 * with no null check.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.ralvetec.cymjoe.klez.R;

public class JZVideoCustom extends JzvdStd {
    ImageView img_play;
    OnPlayClickListener onPlayClickListener;

    public JZVideoCustom(Context context) {
        super(context);
    }

    public JZVideoCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard;
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    OnStartClickListener onStartClickListener;

    /**
     * 点开始按钮（含 img_play 转发的点击）时回调，页面用它上报一次观看
     */
    public void setOnStartClickListener(OnStartClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    public interface OnStartClickListener {
        void onStartClick();
    }

    @Override
    public void onClick(View v) {
        // There is no state check, so this fires on each click of the start button whatever the
        // player is doing. It runs before super.onClick changes any state.
        if (v.getId() == cn.jzvd.R.id.start && onStartClickListener != null) {
            onStartClickListener.onStartClick();
        }
        super.onClick(v);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        img_play = findViewById(R.id.img_play);
        // performClick runs the start button's click handler, so an img_play tap takes the same
        // route as a tap on the start button.
        img_play.setOnClickListener(view -> startButton.performClick());
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        img_play.setImageResource(R.mipmap.ic_jixu);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        img_play.setImageResource(R.mipmap.ic_jixu);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Fires on every move into the playing state, including a resume after pause, not only
        // after a click.
        if (onPlayClickListener != null) {
            onPlayClickListener.onPlayClick();
        }
        img_play.setImageResource(R.mipmap.ic_ketang_zanting);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        img_play.setImageResource(R.mipmap.ic_jixu);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        img_play.setImageResource(R.mipmap.ic_jixu);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        img_play.setImageResource(R.mipmap.ic_jixu);
    }
}
