/*
 * Binds AllPlanActivity's view fields and two click handlers by looking up each id under a root
 * view, and undoes all of it in unbind. The one-argument constructor uses the window's decor view
 * as the root. Both tv_plan_all and img_back forward to onViewClicked, which tells them apart by
 * view id. unbind nulls every bound field, detaches both listeners and can run only once.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllPlanActivity_ViewBinding implements Unbinder {
  private AllPlanActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners set on them.
   */
  private View tvPlanAllView;

  private View imgBackView;

  public AllPlanActivity_ViewBinding(AllPlanActivity target) {
    // The decor view holds the content, so this must run after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AllPlanActivity_ViewBinding(final AllPlanActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view is of another type,
    // rather than leaving the field null.
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", BackView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvMyPlan = Utils.findRequiredViewAsType(source, R.id.tv_my_plan, "field 'tvMyPlan'", TextView.class);
    target.tvMsgPlan = Utils.findRequiredViewAsType(source, R.id.tv_msg_plan, "field 'tvMsgPlan'", TextView.class);
    target.rvMyPlan = Utils.findRequiredViewAsType(source, R.id.rv_my_plan, "field 'rvMyPlan'", RecyclerView.class);
    // A single lookup serves both the tvPlanAll field and its click handler.
    View view = Utils.findRequiredView(source, R.id.tv_plan_all, "field 'tvPlanAll' and method 'onViewClicked'");
    target.tvPlanAll = Utils.castView(view, R.id.tv_plan_all, "field 'tvPlanAll'", TextView.class);
    tvPlanAllView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMyPlan = Utils.findRequiredViewAsType(source, R.id.rl_my_plan, "field 'rlMyPlan'", RelativeLayout.class);
    target.rvRecommendPlan = Utils.findRequiredViewAsType(source, R.id.rv_recommend_plan, "field 'rvRecommendPlan'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);

    // img_back has no field in this class. It is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllPlanActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.imgRight = null;
    target.rlToolbar = null;
    target.tvMyPlan = null;
    target.tvMsgPlan = null;
    target.rvMyPlan = null;
    target.tvPlanAll = null;
    target.rlMyPlan = null;
    target.rvRecommendPlan = null;
    target.scroll = null;
    target.refresh = null;

    // Detaching the listeners stops the views from calling back into the activity once the
    // bindings are cleared.
    tvPlanAllView.setOnClickListener(null);
    tvPlanAllView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
