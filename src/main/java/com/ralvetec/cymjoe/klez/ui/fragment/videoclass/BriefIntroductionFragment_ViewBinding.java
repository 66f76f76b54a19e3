/*
 * Binds the nine view fields of BriefIntroductionFragment to its inflated layout through
 * ButterKnife and sends clicks on the user icon and the collection row to its onViewClicked.
 * unbind clears those fields and detaches both listeners.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.videoclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.HeadView;

public class BriefIntroductionFragment_ViewBinding implements Unbinder {
  private BriefIntroductionFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View imgUserIconView;

  private View llCollectionView;

  public BriefIntroductionFragment_ViewBinding(final BriefIntroductionFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type makes ButterKnife throw with the
    // quoted description, so the layout must hold all nine ids.
    View view;
    view = Utils.findRequiredView(source, R.id.img_user_icon, "field 'imgUserIcon' and method 'onViewClicked'");
    target.imgUserIcon = Utils.castView(view, R.id.img_user_icon, "field 'imgUserIcon'", HeadView.class);
    imgUserIconView = view;
    // Both listeners drop clicks that come too close together and call the same onViewClicked,
    // which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.imgCollection = Utils.findRequiredViewAsType(source, R.id.img_collection, "field 'imgCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTeacherMsg = Utils.findRequiredViewAsType(source, R.id.tv_teacher_msg, "field 'tvTeacherMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    BriefIntroductionFragment target = this.target;
    // A repeat call finds target null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserIcon = null;
    target.tvUsername = null;
    target.tvFansNum = null;
    target.imgCollection = null;
    target.tvCollection = null;
    target.llCollection = null;
    target.tvClassName = null;
    target.tvMsg = null;
    target.tvTeacherMsg = null;

    // With the listeners removed, later clicks no longer reach a fragment whose view fields are
    // now null.
    imgUserIconView.setOnClickListener(null);
    imgUserIconView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
  }
}
