/*
 * Connects the views of a FuCardActivity layout to that activity's fields and routes taps on five
 * views to its onViewClicked method. The constructor runs every lookup against one source view and
 * fails if a view is missing or has the wrong type. The five clickable views are kept in the
 * view7f0a… fields so that unbind can detach their listeners later. After unbind the binding is
 * spent, and a second call throws instead of repeating the cleanup.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FuCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FuCardActivity target;

  /**
   * Keeps the ll_share_wx view so unbind can remove its click listener; the other view7f0a… fields
   * do the same for their own views.
   */
  private View view7f0a0260;

  private View view7f0a025f;

  private View view7f0a0256;

  private View view7f0a014a;

  private View view7f0a0165;

  public FuCardActivity_ViewBinding(FuCardActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's window when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public FuCardActivity_ViewBinding(final FuCardActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call looks the id up under source and casts it to the given
    // class; the quoted text names the field in the error if the lookup fails.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.tvChineseTime = Utils.findRequiredViewAsType(source, R.id.tv_chinese_time, "field 'tvChineseTime'", TextView.class);
    target.tvTianganDizhi = Utils.findRequiredViewAsType(source, R.id.tv_tiangan_dizhi, "field 'tvTianganDizhi'", TextView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.tvNoGood = Utils.findRequiredViewAsType(source, R.id.tv_no_good, "field 'tvNoGood'", TextView.class);
    target.tvGoodMsg = Utils.findRequiredViewAsType(source, R.id.tv_good_msg, "field 'tvGoodMsg'", TagFlowLayout.class);
    target.tvNoGoodMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_good_msg, "field 'tvNoGoodMsg'", TagFlowLayout.class);
    target.cons = Utils.findRequiredViewAsType(source, R.id.cons, "field 'cons'", ConstraintLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", BackView.class);
    // One lookup serves both the field and the click wiring, and the description names both so a
    // failure says which binding broke.
    View view = Utils.findRequiredView(source, R.id.ll_share_wx, "field 'llShareWx' and method 'onViewClicked'");
    target.llShareWx = Utils.castView(view, R.id.ll_share_wx, "field 'llShareWx'", LinearLayout.class);
    // Kept only so unbind can find this view again and clear its listener.
    view7f0a0260 = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity; all five
    // clickable views share the single onViewClicked handler, which tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_pyq, "field 'llSharePyq' and method 'onViewClicked'");
    target.llSharePyq = Utils.castView(view, R.id.ll_share_pyq, "field 'llSharePyq'", LinearLayout.class);
    view7f0a025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    view7f0a0256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings continue after the click wiring; grouping does not matter because every
    // lookup uses the same source view.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", HeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.imgGai = Utils.findRequiredViewAsType(source, R.id.img_gai, "field 'imgGai'", ImageView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.view42 = Utils.findRequiredView(source, R.id.view42, "field 'view42'");
    target.tvChineseTime2 = Utils.findRequiredViewAsType(source, R.id.tv_chinese_time2, "field 'tvChineseTime2'", TextView.class);
    target.tvTianganDizhi2 = Utils.findRequiredViewAsType(source, R.id.tv_tiangan_dizhi2, "field 'tvTianganDizhi2'", TextView.class);
    target.tvGood2 = Utils.findRequiredViewAsType(source, R.id.tv_good2, "field 'tvGood2'", TextView.class);
    target.tvNoGood2 = Utils.findRequiredViewAsType(source, R.id.tv_no_good2, "field 'tvNoGood2'", TextView.class);
    target.tvGoodMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_good_msg2, "field 'tvGoodMsg2'", TagFlowLayout.class);
    target.tvNoGoodMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_no_good_msg2, "field 'tvNoGoodMsg2'", TagFlowLayout.class);
    target.cons2 = Utils.findRequiredViewAsType(source, R.id.cons2, "field 'cons2'", ConstraintLayout.class);
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_msg2, "field 'tvMsg2'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week2, "field 'tvWeek2'", TextView.class);
    target.tvAuthor2 = Utils.findRequiredViewAsType(source, R.id.tv_author2, "field 'tvAuthor2'", TextView.class);
    target.rlGai = Utils.findRequiredViewAsType(source, R.id.rl_gai, "field 'rlGai'", RelativeLayout.class);
    // img_back and img_exit get click handling but no field on the activity, so only the view7f0a…
    // fields keep a reference to them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0a014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_exit, "method 'onViewClicked'");
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuCardActivity target = this.target;
    // Guards against a second unbind, where the fields below would already be null and the
    // listener calls would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset so this binding no longer refers to the activity once unbind
    // returns.
    this.target = null;

    // Nulls every bound field so the activity no longer holds views from its destroyed layout.
    target.tvDay = null;
    target.img = null;
    target.tvTime = null;
    target.view4 = null;
    target.tvChineseTime = null;
    target.tvTianganDizhi = null;
    target.tvGood = null;
    target.tvNoGood = null;
    target.tvGoodMsg = null;
    target.tvNoGoodMsg = null;
    target.cons = null;
    target.tvMsg = null;
    target.tvAuthor = null;
    target.rlImg = null;
    target.backView = null;
    target.llShareWx = null;
    target.llSharePyq = null;
    target.llSave = null;
    target.ll = null;
    target.ll2 = null;
    target.llShare = null;
    target.vp = null;
    target.headView = null;
    target.tvUserName = null;
    target.imgCode = null;
    target.rlUser = null;
    target.imgGai = null;
    target.tvDay2 = null;
    target.tvTime2 = null;
    target.view42 = null;
    target.tvChineseTime2 = null;
    target.tvTianganDizhi2 = null;
    target.tvGood2 = null;
    target.tvNoGood2 = null;
    target.tvGoodMsg2 = null;
    target.tvNoGoodMsg2 = null;
    target.cons2 = null;
    target.tvMsg2 = null;
    target.tvWeek = null;
    target.tvWeek2 = null;
    target.tvAuthor2 = null;
    target.rlGai = null;

    // Each anonymous listener captures target, so removing it from the view stops the view from
    // keeping the activity reachable.
    view7f0a0260.setOnClickListener(null);
    view7f0a0260 = null;
    view7f0a025f.setOnClickListener(null);
    view7f0a025f = null;
    view7f0a0256.setOnClickListener(null);
    view7f0a0256 = null;
    view7f0a014a.setOnClickListener(null);
    view7f0a014a = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
  }
}
