/*
 * Connects a WalkFragment to the views of its inflated layout through ButterKnife. The constructor
 * looks up each required view by id, stores it in the fragment's fields and hooks four of them to
 * the fragment's onViewClicked, and unbind reverses all of this. The four clickable views are also
 * kept in this binding's own fields, because unbind still needs them to remove the listeners after
 * the fragment's fields have been nulled. The constructor must run before unbind, and unbind can
 * run only once per binding.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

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
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;

public class WalkFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, which is how a second unbind call is detected.
   */
  private WalkFragment target;

  /**
   * Kept for each of the four clickable views (rl_pm, ll_jp, ll_mb, rl_walk_start) so unbind can
   * detach their listeners.
   */
  private View rlPmView;

  private View llJpView;

  private View llMbView;

  private View rlWalkStartView;

  /**
   * Every lookup here is required: if the layout under source lacks one of these ids or the view
   * has another type, ButterKnife throws IllegalStateException with the quoted description in its
   * message, so a new field here needs its id in the layout.
   */
  public WalkFragment_ViewBinding(final WalkFragment target, View source) {
    this.target = target;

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
    // A clickable view is found first as a plain View so one reference serves the typed field, the
    // kept field and the listener.
    View view = Utils.findRequiredView(source, R.id.rl_pm, "field 'rlPm' and method 'onViewClicked'");
    target.rlPm = Utils.castView(view, R.id.rl_pm, "field 'rlPm'", RelativeLayout.class);
    rlPmView = view;
    // The debouncing listener drops a click that comes too soon after another, then hands the
    // clicked view to the fragment; all four listeners call the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJpNum = Utils.findRequiredViewAsType(source, R.id.tv_jp_num, "field 'tvJpNum'", TextView.class);
    // The local view variable is reused for each clickable view; the previous one is already saved
    // in rlPmView, so nothing is lost by overwriting it.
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
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.rlHead3 = Utils.findRequiredViewAsType(source, R.id.rl_head3, "field 'rlHead3'", RelativeLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.rlHead2 = Utils.findRequiredViewAsType(source, R.id.rl_head2, "field 'rlHead2'", RelativeLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.rlHead1 = Utils.findRequiredViewAsType(source, R.id.rl_head1, "field 'rlHead1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalkFragment target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // object itself lives on.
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

    // This works after the fields above are nulled because these references belong to the binding,
    // not the fragment; afterwards the views no longer call back into it.
    rlPmView.setOnClickListener(null);
    rlPmView = null;
    llJpView.setOnClickListener(null);
    llJpView = null;
    llMbView.setOnClickListener(null);
    llMbView = null;
    rlWalkStartView.setOnClickListener(null);
    rlWalkStartView = null;
  }
}
