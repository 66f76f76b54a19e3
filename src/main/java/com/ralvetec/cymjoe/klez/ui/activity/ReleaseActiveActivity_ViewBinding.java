/*
 * Binds the views of ReleaseActiveActivity's layout to its fields and wires nine of them to its
 * onViewClicked, in the style of Butter Knife binders. The constructor looks each id up under a
 * source view, casts it to the field's type and stores it on the target. Clickable views are also
 * kept in this binder's own fields. unbind reverses this once: it clears the target's fields, then
 * uses the kept views to remove their listeners; a second unbind call throws.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;

/**
 * Each instance serves one bind and unbind cycle for a single activity.
 */
public class ReleaseActiveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that null to detect a repeat call.
   */
  private ReleaseActiveActivity target;

  /**
   * Clickable views are kept here rather than read back from the target, because unbind nulls the
   * target's fields before it removes the listeners.
   */
  private View imgBackView;
  private View tvChooseTypeView;
  private View llZqView;
  private View tvChooseBmTimeView;
  private View tvChooseStartTimeView;
  private View tvChooseEndTimeView;
  private View tvChooseAddressView;
  private View imgAddressView;
  private View tvPostView;

  public ReleaseActiveActivity_ViewBinding(ReleaseActiveActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseActiveActivity_ViewBinding(final ReleaseActiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent; the description string
    // names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with a similar message if the
    // type differs.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // on the main thread, then forwards the view to onViewClicked, where the activity tells the
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are found and cast in one step with findRequiredViewAsType.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvActiveName = Utils.findRequiredViewAsType(source, R.id.tv_active_name, "field 'tvActiveName'", TextView.class);
    target.etActiveName = Utils.findRequiredViewAsType(source, R.id.et_active_name, "field 'etActiveName'", EditText.class);
    target.tvActiveType = Utils.findRequiredViewAsType(source, R.id.tv_active_type, "field 'tvActiveType'", TextView.class);
    // Each clickable view follows the same four steps: find, cast, remember for unbind, attach the
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_type, "field 'tvChooseType' and method 'onViewClicked'");
    target.tvChooseType = Utils.castView(view, R.id.tv_choose_type, "field 'tvChooseType'", TextView.class);
    tvChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvActivePic = Utils.findRequiredViewAsType(source, R.id.tv_active_pic, "field 'tvActivePic'", TextView.class);
    target.tvChooseCycle = Utils.findRequiredViewAsType(source, R.id.tv_choose_cycle, "field 'tvChooseCycle'", TextView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    target.tvActiveBmPrice = Utils.findRequiredViewAsType(source, R.id.tv_active_bm_price, "field 'tvActiveBmPrice'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.llBmf = Utils.findRequiredViewAsType(source, R.id.ll_bmf, "field 'llBmf'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_zq, "field 'llZq' and method 'onViewClicked'");
    target.llZq = Utils.castView(view, R.id.ll_zq, "field 'llZq'", LinearLayout.class);
    llZqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // viewZq is taken as a plain View, so no cast is made.
    target.viewZq = Utils.findRequiredView(source, R.id.view_zq, "field 'viewZq'");
    target.tvActiveBmTime = Utils.findRequiredViewAsType(source, R.id.tv_active_bm_time, "field 'tvActiveBmTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_bm_time, "field 'tvChooseBmTime' and method 'onViewClicked'");
    target.tvChooseBmTime = Utils.castView(view, R.id.tv_choose_bm_time, "field 'tvChooseBmTime'", TextView.class);
    tvChooseBmTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llBm = Utils.findRequiredViewAsType(source, R.id.ll_bm, "field 'llBm'", LinearLayout.class);
    target.tvActiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_active_start_time, "field 'tvActiveStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_start_time, "field 'tvChooseStartTime' and method 'onViewClicked'");
    target.tvChooseStartTime = Utils.castView(view, R.id.tv_choose_start_time, "field 'tvChooseStartTime'", TextView.class);
    tvChooseStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvActiveEndTime = Utils.findRequiredViewAsType(source, R.id.tv_active_end_time, "field 'tvActiveEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_end_time, "field 'tvChooseEndTime' and method 'onViewClicked'");
    target.tvChooseEndTime = Utils.castView(view, R.id.tv_choose_end_time, "field 'tvChooseEndTime'", TextView.class);
    tvChooseEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvIsExamine = Utils.findRequiredViewAsType(source, R.id.tv_is_examine, "field 'tvIsExamine'", TextView.class);
    target.switchs = Utils.findRequiredViewAsType(source, R.id.switchs, "field 'switchs'", Switch.class);
    target.tvActiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_active_address, "field 'tvActiveAddress'", TextView.class);
    // tvChooseAddress and imgAddress both forward to the same onViewClicked; the activity decides
    // from the id whether they share an action.
    view = Utils.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress' and method 'onViewClicked'");
    target.tvChooseAddress = Utils.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'", TextView.class);
    tvChooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_address, "field 'imgAddress' and method 'onViewClicked'");
    target.imgAddress = Utils.castView(view, R.id.img_address, "field 'imgAddress'", ImageView.class);
    imgAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvActiveDetail = Utils.findRequiredViewAsType(source, R.id.tv_active_detail, "field 'tvActiveDetail'", TextView.class);
    target.etActive = Utils.findRequiredViewAsType(source, R.id.et_active, "field 'etActive'", EditText.class);
    // scroll must be the app's CustomScrollView at this id; any other type fails the cast.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvZq = Utils.findRequiredViewAsType(source, R.id.tv_zq, "field 'tvZq'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.rbSingle = Utils.findRequiredViewAsType(source, R.id.rb_single, "field 'rbSingle'", RadioButton.class);
    target.rbCycle = Utils.findRequiredViewAsType(source, R.id.rb_cycle, "field 'rbCycle'", RadioButton.class);
    // Both radio buttons and the group holding them are bound as separate fields.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so any later call hits the
    // null check and throws.
    ReleaseActiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so after unbind the activity holds no
    // references to these views.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.imgRight = null;
    target.tvActiveName = null;
    target.etActiveName = null;
    target.tvActiveType = null;
    target.tvChooseType = null;
    target.tvActivePic = null;
    target.tvChooseCycle = null;
    target.llPic = null;
    target.tvActiveBmPrice = null;
    target.etPrice = null;
    target.llBmf = null;
    target.llZq = null;
    target.viewZq = null;
    target.tvActiveBmTime = null;
    target.tvChooseBmTime = null;
    target.llBm = null;
    target.tvActiveStartTime = null;
    target.tvChooseStartTime = null;
    target.tvActiveEndTime = null;
    target.tvChooseEndTime = null;
    target.tvIsExamine = null;
    target.switchs = null;
    target.tvActiveAddress = null;
    target.tvChooseAddress = null;
    target.imgAddress = null;
    target.llAddress = null;
    target.tvActiveDetail = null;
    target.etActive = null;
    target.scroll = null;
    target.tvPost = null;
    target.tvZq = null;
    target.rlToolbar = null;
    target.rbSingle = null;
    target.rbCycle = null;
    target.rg = null;

    // Listeners are removed through the kept views and those references are then dropped too,
    // leaving the binder holding nothing.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvChooseTypeView.setOnClickListener(null);
    tvChooseTypeView = null;
    llZqView.setOnClickListener(null);
    llZqView = null;
    tvChooseBmTimeView.setOnClickListener(null);
    tvChooseBmTimeView = null;
    tvChooseStartTimeView.setOnClickListener(null);
    tvChooseStartTimeView = null;
    tvChooseEndTimeView.setOnClickListener(null);
    tvChooseEndTimeView = null;
    tvChooseAddressView.setOnClickListener(null);
    tvChooseAddressView = null;
    imgAddressView.setOnClickListener(null);
    imgAddressView = null;
    tvPostView.setOnClickListener(null);
    tvPostView = null;
  }
}
