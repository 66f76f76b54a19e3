/*
 * Binds the views of a WalkActivity layout to the activity's fields and wires six clickable views
 * to its one onViewClicked handler, then undoes both on unbind. The constructor looks up each view
 * by id under the given source view and assigns it to the target. For each clickable view it also
 * keeps its own reference, so unbind can later remove the listener. Call unbind at most once,
 * after construction; a second call throws. Every click handler goes through the same target
 * method, which must tell the views apart by the View it receives.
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
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;

public class WalkActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private WalkActivity target;

  /**
   * Each of the six View fields is set in the constructor for one clickable view and kept only so
   * unbind can remove its click listener.
   */
  private View rlPmView;

  private View llJpView;

  private View llMbView;

  private View rlWalkStartView;

  private View imgBackView;

  private View tvDataView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or every required lookup fails.
   */
  public WalkActivity_ViewBinding(WalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalkActivity_ViewBinding(WalkActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException if the id is missing under source or
    // the view is not of the given class; the quoted text is used only in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWalkNum = Utils.findRequiredViewAsType(source, R.id.tv_walk_num, "field 'tvWalkNum'", TextView.class);
    target.llWalkNum = Utils.findRequiredViewAsType(source, R.id.ll_walk_num, "field 'llWalkNum'", LinearLayout.class);
    target.tvWalkTime = Utils.findRequiredViewAsType(source, R.id.tv_walk_time, "field 'tvWalkTime'", TextView.class);
    target.llWalkTime = Utils.findRequiredViewAsType(source, R.id.ll_walk_time, "field 'llWalkTime'", LinearLayout.class);
    target.tvWalkRanking = Utils.findRequiredViewAsType(source, R.id.tv_walk_ranking, "field 'tvWalkRanking'", TextView.class);
    target.llWalkRanking = Utils.findRequiredViewAsType(source, R.id.ll_walk_ranking, "field 'llWalkRanking'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.imgDy = Utils.findRequiredViewAsType(source, R.id.img_dy, "field 'imgDy'", ImageView.class);
    target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    // Reused local for views that get both a field and a click listener: each is fetched once
    // untyped, so the same instance can be cast, stored and wired.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_pm, "field 'rlPm' and method 'onViewClicked'");
    target.rlPm = Utils.castView(view, R.id.rl_pm, "field 'rlPm'", RelativeLayout.class);
    rlPmView = view;
    // The debouncing listener drops clicks that come in quick succession before it calls doClick.
    // p0 is the clicked view, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJpNum = Utils.findRequiredViewAsType(source, R.id.tv_jp_num, "field 'tvJpNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jp, "field 'llJp' and method 'onViewClicked'");
    target.llJp = Utils.castView(view, R.id.ll_jp, "field 'llJp'", LinearLayout.class);
    llJpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tv_time_right = Utils.findRequiredViewAsType(source, R.id.tv_time_right, "field 'tv_time_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mb, "field 'llMb' and method 'onViewClicked'");
    target.llMb = Utils.castView(view, R.id.ll_mb, "field 'llMb'", LinearLayout.class);
    llMbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_walk_start, "field 'rlWalkStart' and method 'onViewClicked'");
    target.rlWalkStart = Utils.castView(view, R.id.rl_walk_start, "field 'rlWalkStart'", RelativeLayout.class);
    rlWalkStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rvClass'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", HeadView.class);
    target.rlHead3 = Utils.findRequiredViewAsType(source, R.id.rl_head3, "field 'rlHead3'", RelativeLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", HeadView.class);
    target.rlHead2 = Utils.findRequiredViewAsType(source, R.id.rl_head2, "field 'rlHead2'", RelativeLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", HeadView.class);
    target.rlHead1 = Utils.findRequiredViewAsType(source, R.id.rl_head1, "field 'rlHead1'", RelativeLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", BackView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    // img_back and tv_data have no activity field and are wired only for clicks, so the reference
    // kept here is this object's only handle to them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data, "method 'onViewClicked'");
    tvDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every binding made by the constructor; after this the target's view fields are null, so
   * code still running on the activity must not touch them.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first. A second call then finds null
    // and throws instead of resetting an already cleared activity.
    WalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer points at the views after unbinding.
    target.tvTitle = null;
    target.tvWalkNum = null;
    target.llWalkNum = null;
    target.tvWalkTime = null;
    target.llWalkTime = null;
    target.tvWalkRanking = null;
    target.llWalkRanking = null;
    target.ll = null;
    target.imgDy = null;
    target.rlIcon = null;
    target.rlPm = null;
    target.tvJpNum = null;
    target.llJp = null;
    target.tvTime = null;
    target.tv_time_right = null;
    target.llMb = null;
    target.rlWalkStart = null;
    target.rlMap = null;
    target.llCard = null;
    target.rvClass = null;
    target.scroll = null;
    target.img3 = null;
    target.rlHead3 = null;
    target.img2 = null;
    target.rlHead2 = null;
    target.img1 = null;
    target.rlHead1 = null;
    target.backView = null;
    target.tvDelete = null;
    target.imgRight = null;
    target.rlToolbar = null;

    // Listeners are removed before their references are dropped. Each anonymous listener captures
    // the target activity, so leaving it set would keep the activity reachable from the view
    // hierarchy.
    rlPmView.setOnClickListener(null);
    rlPmView = null;
    llJpView.setOnClickListener(null);
    llJpView = null;
    llMbView.setOnClickListener(null);
    llMbView = null;
    rlWalkStartView.setOnClickListener(null);
    rlWalkStartView = null;
    // img_back and tv_data are detached the same way, though the activity holds no fields for
    // them.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvDataView.setOnClickListener(null);
    tvDataView = null;
  }
}
