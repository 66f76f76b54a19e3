/*
 * Finds each widget of the release-activity screen by resource id under a root view, casts it to
 * its expected widget type, and stores it in the matching field of a ReleaseActivesActivity.
 * Sixteen of these widgets also get a debouncing click listener, and every one of those listeners
 * forwards the clicked view to the activity's single onViewClicked handler. The binding keeps its
 * own reference to each clickable view so that unbind can later detach the listeners. The
 * constructor must run after the layout is inflated, and unbind may run only once: it nulls every
 * bound field and removes every listener.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;

/**
 * Holds the bound activity and the clickable views. A null target marks the binding as already
 * released.
 */
public class ReleaseActivesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. The null check in unbind relies on this
   * field.
   */
  private ReleaseActivesActivity target;

  /**
   * The clickable views are kept here as plain View, whatever type the activity field has, because
   * unbind only needs to call setOnClickListener(null) on them.
   */
  private View imgBackView;
  private View tvChooseTypeView;
  private View tvChooseClassificationView;
  private View tvSingleActiveView;
  private View tvCycleActiveView;
  private View tvBmChooseStartTimeSingleView;
  private View tvBmChooseEndTimeSingleView;
  private View tvChooseStartTimeSingleView;
  private View tvChooseEndTimeSingleView;
  private View tvChooseStartTimeCycleView;
  private View tvChooseEndTimeCycleView;
  private View tvChooseCycleView;
  private View llChooseCycleView;
  private View tvChooseAddressView;
  private View imgAddressView;
  private View tvPostView;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set, otherwise the required-view lookups fail.
   */
  public ReleaseActivesActivity_ViewBinding(ReleaseActivesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures this parameter. The listeners
   * do not read this.target, so clearing that field in unbind does not silence them; removing the
   * listeners does. Each lookup throws IllegalStateException if its id is absent from source or if
   * the view is of the wrong type, so a layout change that drops or retypes a widget fails at bind
   * time rather than later.
   */
  public ReleaseActivesActivity_ViewBinding(final ReleaseActivesActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only serves to build the exception message when the id is missing.
    // For clickable widgets, the lookup and the cast are split so the same view can be cast,
    // remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops further clicks, on any view using it, until the main thread
    // re-enables clicking. A fast double tap on the back image therefore reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view itself, so one method serves all sixteen widgets
        // and must tell them apart, presumably by id.
        target.onViewClicked(p0);
      }
    });
    // Label and container views from here on that are fetched in one step get no listener and have
    // no field in this class, so unbind only nulls them on the activity.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvActiveName = Utils.findRequiredViewAsType(source, R.id.tv_active_name, "field 'tvActiveName'", TextView.class);
    target.etActiveName = Utils.findRequiredViewAsType(source, R.id.et_active_name, "field 'etActiveName'", EditText.class);
    target.tvActiveType = Utils.findRequiredViewAsType(source, R.id.tv_active_type, "field 'tvActiveType'", TextView.class);
    // Each clickable widget follows the same four steps: look up, cast into the activity field,
    // remember in the binding, then attach a listener forwarding to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_choose_type, "field 'tvChooseType' and method 'onViewClicked'");
    target.tvChooseType = Utils.castView(view, R.id.tv_choose_type, "field 'tvChooseType'", TextView.class);
    tvChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActiveClassification = Utils.findRequiredViewAsType(source, R.id.tv_active_classification, "field 'tvActiveClassification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_classification, "field 'tvChooseClassification' and method 'onViewClicked'");
    target.tvChooseClassification = Utils.castView(view, R.id.tv_choose_classification, "field 'tvChooseClassification'", TextView.class);
    tvChooseClassificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActivePic = Utils.findRequiredViewAsType(source, R.id.tv_active_pic, "field 'tvActivePic'", TextView.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    // The single-activity and cycle-activity text views are both clickable. Which layout section,
    // llSingle or llCycle, they affect is decided in the activity's handler, not here.
    view = Utils.findRequiredView(source, R.id.tv_single_active, "field 'tvSingleActive' and method 'onViewClicked'");
    target.tvSingleActive = Utils.castView(view, R.id.tv_single_active, "field 'tvSingleActive'", TextView.class);
    tvSingleActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cycle_active, "field 'tvCycleActive' and method 'onViewClicked'");
    target.tvCycleActive = Utils.castView(view, R.id.tv_cycle_active, "field 'tvCycleActive'", TextView.class);
    tvCycleActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bm start and end pickers bind the same way as the other time pickers. Adding a new
    // picker means adding a field above, this block, and both null steps in unbind.
    target.tvBmStartTimeSingle = Utils.findRequiredViewAsType(source, R.id.tv_bm_start_time_single, "field 'tvBmStartTimeSingle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bm_choose_start_time_single, "field 'tvBmChooseStartTimeSingle' and method 'onViewClicked'");
    target.tvBmChooseStartTimeSingle = Utils.castView(view, R.id.tv_bm_choose_start_time_single, "field 'tvBmChooseStartTimeSingle'", TextView.class);
    tvBmChooseStartTimeSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBmEndTimeSingle = Utils.findRequiredViewAsType(source, R.id.tv_bm_end_time_single, "field 'tvBmEndTimeSingle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bm_choose_end_time_single, "field 'tvBmChooseEndTimeSingle' and method 'onViewClicked'");
    target.tvBmChooseEndTimeSingle = Utils.castView(view, R.id.tv_bm_choose_end_time_single, "field 'tvBmChooseEndTimeSingle'", TextView.class);
    tvBmChooseEndTimeSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Start and end pickers for the single mode. Their labels are bound without listeners.
    target.tvStartTimeSingle = Utils.findRequiredViewAsType(source, R.id.tv_start_time_single, "field 'tvStartTimeSingle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_start_time_single, "field 'tvChooseStartTimeSingle' and method 'onViewClicked'");
    target.tvChooseStartTimeSingle = Utils.castView(view, R.id.tv_choose_start_time_single, "field 'tvChooseStartTimeSingle'", TextView.class);
    tvChooseStartTimeSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTimeSingle = Utils.findRequiredViewAsType(source, R.id.tv_end_time_single, "field 'tvEndTimeSingle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_end_time_single, "field 'tvChooseEndTimeSingle' and method 'onViewClicked'");
    target.tvChooseEndTimeSingle = Utils.castView(view, R.id.tv_choose_end_time_single, "field 'tvChooseEndTimeSingle'", TextView.class);
    tvChooseEndTimeSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container for the single-mode rows, bound only so the activity can reference it.
    target.llSingle = Utils.findRequiredViewAsType(source, R.id.ll_single, "field 'llSingle'", LinearLayout.class);
    target.tvStartTimeCycle = Utils.findRequiredViewAsType(source, R.id.tv_start_time_cycle, "field 'tvStartTimeCycle'", TextView.class);
    // Start and end pickers for the cycle mode mirror the single-mode pair.
    view = Utils.findRequiredView(source, R.id.tv_choose_start_time_cycle, "field 'tvChooseStartTimeCycle' and method 'onViewClicked'");
    target.tvChooseStartTimeCycle = Utils.castView(view, R.id.tv_choose_start_time_cycle, "field 'tvChooseStartTimeCycle'", TextView.class);
    tvChooseStartTimeCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTimeCycle = Utils.findRequiredViewAsType(source, R.id.tv_end_time_cycle, "field 'tvEndTimeCycle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_end_time_cycle, "field 'tvChooseEndTimeCycle' and method 'onViewClicked'");
    target.tvChooseEndTimeCycle = Utils.castView(view, R.id.tv_choose_end_time_cycle, "field 'tvChooseEndTimeCycle'", TextView.class);
    tvChooseEndTimeCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvZq is bound as a plain TextView with no listener.
    target.tvZq = Utils.findRequiredViewAsType(source, R.id.tv_zq, "field 'tvZq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_cycle, "field 'tvChooseCycle' and method 'onViewClicked'");
    target.tvChooseCycle = Utils.castView(view, R.id.tv_choose_cycle, "field 'tvChooseCycle'", TextView.class);
    tvChooseCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCycle = Utils.findRequiredViewAsType(source, R.id.ll_cycle, "field 'llCycle'", LinearLayout.class);
    // Both the llChooseCycle row and its tvChooseCycle child have listeners. Android delivers a
    // tap on the clickable child to the child, while a tap elsewhere in the row goes to the
    // container, and both end in onViewClicked with different views.
    view = Utils.findRequiredView(source, R.id.ll_choose_cycle, "field 'llChooseCycle' and method 'onViewClicked'");
    target.llChooseCycle = Utils.castView(view, R.id.ll_choose_cycle, "field 'llChooseCycle'", LinearLayout.class);
    llChooseCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActiveBmPrice = Utils.findRequiredViewAsType(source, R.id.tv_active_bm_price, "field 'tvActiveBmPrice'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.llBmf = Utils.findRequiredViewAsType(source, R.id.ll_bmf, "field 'llBmf'", LinearLayout.class);
    target.tvIsExamine = Utils.findRequiredViewAsType(source, R.id.tv_is_examine, "field 'tvIsExamine'", TextView.class);
    // The Switch gets no click listener from this binding.
    target.switchs = Utils.findRequiredViewAsType(source, R.id.switchs, "field 'switchs'", Switch.class);
    target.tvActiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_active_address, "field 'tvActiveAddress'", TextView.class);
    // The address text and the address image are separately clickable, so either one reaches the
    // handler with its own view.
    view = Utils.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress' and method 'onViewClicked'");
    target.tvChooseAddress = Utils.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'", TextView.class);
    tvChooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_address, "field 'imgAddress' and method 'onViewClicked'");
    target.imgAddress = Utils.castView(view, R.id.img_address, "field 'imgAddress'", ImageView.class);
    imgAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvActiveDetail = Utils.findRequiredViewAsType(source, R.id.tv_active_detail, "field 'tvActiveDetail'", TextView.class);
    target.etActive = Utils.findRequiredViewAsType(source, R.id.et_active, "field 'etActive'", EditText.class);
    // tvPost is the last clickable widget bound. Its listener is attached only after every earlier
    // lookup has succeeded.
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's references to its widgets and detaches every listener. Call it once,
   * typically when the activity is destroyed.
   */
  @Override
  public void unbind() {
    ReleaseActivesActivity target = this.target;
    // A second call finds target already null and throws instead of silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so the binding is marked released even if
    // a later step throws.
    this.target = null;

    // After this point every bound field in the activity is null, and any code that touches them
    // afterwards would hit a NullPointerException.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.imgRight = null;
    target.rlToolbar = null;
    target.tvActiveName = null;
    target.etActiveName = null;
    target.tvActiveType = null;
    target.tvChooseType = null;
    target.tvActiveClassification = null;
    target.tvChooseClassification = null;
    target.tvActivePic = null;
    target.llPic = null;
    target.tvSingleActive = null;
    target.tvCycleActive = null;
    target.tvBmStartTimeSingle = null;
    target.tvBmChooseStartTimeSingle = null;
    target.tvBmEndTimeSingle = null;
    target.tvBmChooseEndTimeSingle = null;
    target.tvStartTimeSingle = null;
    target.tvChooseStartTimeSingle = null;
    target.tvEndTimeSingle = null;
    target.tvChooseEndTimeSingle = null;
    target.llSingle = null;
    target.tvStartTimeCycle = null;
    target.tvChooseStartTimeCycle = null;
    target.tvEndTimeCycle = null;
    target.tvChooseEndTimeCycle = null;
    target.tvZq = null;
    target.tvChooseCycle = null;
    target.llCycle = null;
    target.llChooseCycle = null;
    target.tvActiveBmPrice = null;
    target.etPrice = null;
    target.llBmf = null;
    target.tvIsExamine = null;
    target.switchs = null;
    target.tvActiveAddress = null;
    target.tvChooseAddress = null;
    target.imgAddress = null;
    target.llAddress = null;
    target.tvActiveDetail = null;
    target.etActive = null;
    target.tvPost = null;

    // These sixteen fields are all non-null here only because the constructor sets each one. A
    // constructor that threw partway leaves no binding object to unbind, so no half-set state
    // reaches this code. Removing each listener drops the view's reference to the anonymous class,
    // which captured the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvChooseTypeView.setOnClickListener(null);
    tvChooseTypeView = null;
    tvChooseClassificationView.setOnClickListener(null);
    tvChooseClassificationView = null;
    tvSingleActiveView.setOnClickListener(null);
    tvSingleActiveView = null;
    tvCycleActiveView.setOnClickListener(null);
    tvCycleActiveView = null;
    tvBmChooseStartTimeSingleView.setOnClickListener(null);
    tvBmChooseStartTimeSingleView = null;
    tvBmChooseEndTimeSingleView.setOnClickListener(null);
    tvBmChooseEndTimeSingleView = null;
    tvChooseStartTimeSingleView.setOnClickListener(null);
    tvChooseStartTimeSingleView = null;
    tvChooseEndTimeSingleView.setOnClickListener(null);
    tvChooseEndTimeSingleView = null;
    tvChooseStartTimeCycleView.setOnClickListener(null);
    tvChooseStartTimeCycleView = null;
    tvChooseEndTimeCycleView.setOnClickListener(null);
    tvChooseEndTimeCycleView = null;
    tvChooseCycleView.setOnClickListener(null);
    tvChooseCycleView = null;
    llChooseCycleView.setOnClickListener(null);
    llChooseCycleView = null;
    tvChooseAddressView.setOnClickListener(null);
    tvChooseAddressView = null;
    imgAddressView.setOnClickListener(null);
    imgAddressView = null;
    // Nulling the stored view after detaching its listener leaves the binding holding no widgets
    // once unbind returns.
    tvPostView.setOnClickListener(null);
    tvPostView = null;
  }
}
