/*
 * Connects a LongSharePlanActivity to the views of its layout, then takes that link apart again.
 * The constructor looks up each view by id and stores it in the matching field of the activity.
 * For five clickable views it also installs a debouncing listener that passes the clicked view to
 * the activity's single onViewClicked(View). Those five views are kept in this object's own fields
 * so that unbind() can later null the activity's fields and detach the listeners. unbind() may run
 * only once per binding.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.HeadView;

public class LongSharePlanActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(). A null here means the bindings were already
   * cleared, which unbind() treats as an error.
   */
  private LongSharePlanActivity target;

  /**
   * Kept only so unbind() can remove this view's click listener; the four view fields below follow
   * the same pattern.
   */
  private View imgExitClick;

  private View llShareWxClick;

  private View llSharePyqClick;

  private View llSaveClick;

  private View llOpenCameraClick;

  /**
   * Uses the window's decor view as the lookup root. The activity's content view must therefore
   * already be set when this runs, or every required lookup fails.
   */
  public LongSharePlanActivity_ViewBinding(LongSharePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws when the id is absent from source, and castView throws when
   * the found view is not the expected class. A layout missing any of these ids fails here rather
   * than later with a null field. The message strings only name the field and method in those
   * errors.
   */
  public LongSharePlanActivity_ViewBinding(final LongSharePlanActivity target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_exit, "field 'imgExit' and method 'onViewClicked'");
    target.imgExit = Utils.castView(view, R.id.img_exit, "field 'imgExit'", ImageView.class);
    imgExitClick = view;
    // target is final so the anonymous listener can capture it, which keeps the activity reachable
    // from the view until unbind() replaces the listener. DebouncingOnClickListener drops further
    // clicks that arrive before its debounce resets, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, so the activity must tell them apart by
        // the view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTodayStep = Utils.findRequiredViewAsType(source, R.id.tv_today_step, "field 'tvTodayStep'", TextView.class);
    target.tvTotalStep = Utils.findRequiredViewAsType(source, R.id.tv_total_step, "field 'tvTotalStep'", TextView.class);
    target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_share_wx, "field 'llShareWx' and method 'onViewClicked'");
    target.llShareWx = Utils.castView(view, R.id.ll_share_wx, "field 'llShareWx'", LinearLayout.class);
    llShareWxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_pyq, "field 'llSharePyq' and method 'onViewClicked'");
    target.llSharePyq = Utils.castView(view, R.id.ll_share_pyq, "field 'llSharePyq'", LinearLayout.class);
    llSharePyqClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    llSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_share is bound as a field only; unlike the share and save rows around it, it gets no
    // click listener.
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_open_camera, "field 'llOpenCamera' and method 'onViewClicked'");
    target.llOpenCamera = Utils.castView(view, R.id.ll_open_camera, "field 'llOpenCamera'", LinearLayout.class);
    llOpenCameraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserNames = Utils.findRequiredViewAsType(source, R.id.tv_user_names, "field 'tvUserNames'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.imgGai = Utils.findRequiredViewAsType(source, R.id.img_gai, "field 'imgGai'", ImageView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", HeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
    target.tvTodayStep2 = Utils.findRequiredViewAsType(source, R.id.tv_today_step2, "field 'tvTodayStep2'", TextView.class);
    target.tvTotalStep2 = Utils.findRequiredViewAsType(source, R.id.tv_total_step2, "field 'tvTotalStep2'", TextView.class);
    target.tvDays2 = Utils.findRequiredViewAsType(source, R.id.tv_days2, "field 'tvDays2'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the field before anything else. A second call then
    // sees null and throws instead of nulling the fields twice.
    LongSharePlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.imgExit = null;
    target.tvTodayStep = null;
    target.tvTotalStep = null;
    target.tvDanwei = null;
    target.tvDays = null;
    target.llShareWx = null;
    target.llSharePyq = null;
    target.llSave = null;
    target.llShare = null;
    target.llOpenCamera = null;
    target.tvUserNames = null;
    target.imgCode = null;
    target.imgGai = null;
    target.rlUser = null;
    target.rlImg = null;
    target.headView = null;
    target.tvUserName = null;
    target.tvTimes = null;
    target.rlUserDetail = null;
    target.tvTodayStep2 = null;
    target.tvTotalStep2 = null;
    target.tvDays2 = null;
    target.llNum = null;

    // Removing the listeners drops the anonymous classes that capture the activity, and each
    // stored view reference is cleared right after.
    imgExitClick.setOnClickListener(null);
    imgExitClick = null;
    llShareWxClick.setOnClickListener(null);
    llShareWxClick = null;
    llSharePyqClick.setOnClickListener(null);
    llSharePyqClick = null;
    llSaveClick.setOnClickListener(null);
    llSaveClick = null;
    llOpenCameraClick.setOnClickListener(null);
    llOpenCameraClick = null;
  }
}
