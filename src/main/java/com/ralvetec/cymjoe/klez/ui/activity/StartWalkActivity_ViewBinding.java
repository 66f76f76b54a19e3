/*
 * Connects StartWalkActivity's fields to the views in its layout and sends their clicks to the
 * activity. The constructor looks up each view by id under a root view, casts it into the matching
 * target field and, for clickable views, attaches a debouncing listener that forwards to
 * target.onViewClicked. Every listener calls the same method, so the activity has to tell the
 * clicks apart by view id. unbind reverses this: it nulls the target fields and removes the
 * listeners, and it may run only once.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.linxk.lib.MySlidingView;

public class StartWalkActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where it is set to null; null marks the bindings as cleared.
   */
  private StartWalkActivity target;

  /**
   * Views with click listeners are kept here so unbind can detach the listeners even when the view
   * has no target field, as with viewLl.
   */
  private View viewLlClose;
  private View viewTvMusic;
  private View viewRlWalk;
  private View viewLlPause;
  private View viewLlPlay;
  private View viewLlStop;
  private View viewLl;

  /**
   * Uses the window's decor view as the search root, so every id must be present in the activity's
   * window.
   */
  public StartWalkActivity_ViewBinding(StartWalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartWalkActivity_ViewBinding(final StartWalkActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup fails with an exception whose
    // message names the field.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", TextView.class);
    target.rlCountDown = Utils.findRequiredViewAsType(source, R.id.rl_countDown, "field 'rlCountDown'", RelativeLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    // Looked up and cast in two steps because the same View object also receives a click listener
    // below.
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'onViewClicked'");
    target.llClose = Utils.castView(view, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    viewLlClose = view;
    // The anonymous listener captures target. Detaching it in unbind keeps the view from holding
    // on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlStopClose = Utils.findRequiredViewAsType(source, R.id.rl_stop_close, "field 'rlStopClose'", RelativeLayout.class);
    target.imgTopRight = Utils.findRequiredViewAsType(source, R.id.img_top_right, "field 'imgTopRight'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Field names such as tv_top_right and rl_walk are used exactly as declared in the activity,
    // since the assignments go to them directly.
    target.tv_top_right = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tv_top_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_music, "field 'tv_music' and method 'onViewClicked'");
    target.tv_music = Utils.castView(view, R.id.tv_music, "field 'tv_music'", TextView.class);
    viewTvMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvJpmb = Utils.findRequiredViewAsType(source, R.id.rv_jpmb, "field 'rvJpmb'", RecyclerView.class);
    target.rvMiddle = Utils.findRequiredViewAsType(source, R.id.rv_middle, "field 'rvMiddle'", RecyclerView.class);
    target.rlShow = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'rlShow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_walk, "field 'rl_walk' and method 'onViewClicked'");
    target.rl_walk = Utils.castView(view, R.id.rl_walk, "field 'rl_walk'", RelativeLayout.class);
    viewRlWalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pause, "field 'llPause' and method 'onViewClicked'");
    target.llPause = Utils.castView(view, R.id.ll_pause, "field 'llPause'", LinearLayout.class);
    viewLlPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'llPlay' and method 'onViewClicked'");
    target.llPlay = Utils.castView(view, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    viewLlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stop, "field 'llStop' and method 'onViewClicked'");
    target.llStop = Utils.castView(view, R.id.ll_stop, "field 'llStop'", LinearLayout.class);
    viewLlStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llIsPause = Utils.findRequiredViewAsType(source, R.id.ll_is_pause, "field 'llIsPause'", LinearLayout.class);
    // The id slide is bound to the field imgSlider, typed as MySlidingView.
    target.imgSlider = Utils.findRequiredViewAsType(source, R.id.slide, "field 'imgSlider'", MySlidingView.class);
    // The view with id ll is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll, "method 'onViewClicked'");
    viewLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartWalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; accessing them after unbind
    // yields null.
    target.tvCountDown = null;
    target.rlCountDown = null;
    target.imgBg = null;
    target.llClose = null;
    target.rlStopClose = null;
    target.imgTopRight = null;
    target.tvLocation = null;
    target.tv_top_right = null;
    target.tv_music = null;
    target.rvJpmb = null;
    target.rvMiddle = null;
    target.rlShow = null;
    target.rl_walk = null;
    target.llPause = null;
    target.llPlay = null;
    target.llStop = null;
    target.llIsPause = null;
    target.imgSlider = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewLlClose.setOnClickListener(null);
    viewLlClose = null;
    viewTvMusic.setOnClickListener(null);
    viewTvMusic = null;
    viewRlWalk.setOnClickListener(null);
    viewRlWalk = null;
    viewLlPause.setOnClickListener(null);
    viewLlPause = null;
    viewLlPlay.setOnClickListener(null);
    viewLlPlay = null;
    viewLlStop.setOnClickListener(null);
    viewLlStop = null;
    viewLl.setOnClickListener(null);
    viewLl = null;
  }
}
