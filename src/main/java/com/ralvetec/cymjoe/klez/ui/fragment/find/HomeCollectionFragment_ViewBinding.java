/*
 * Connects HomeCollectionFragment's bound fields and click handler to views found in an inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id and casts
 * it to its field type. It also installs a debouncing click listener on ll_more that calls
 * onViewClicked.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.find;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;

public class HomeCollectionFragment_ViewBinding implements Unbinder {
  private HomeCollectionFragment target;

  private View llMoreView;

  public HomeCollectionFragment_ViewBinding(HomeCollectionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    // Kept separately so unbind can still remove the listener after target.llMore has been set to
    // null.
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvTalk = Utils.findRequiredViewAsType(source, R.id.rv_talk, "field 'rvTalk'", RecyclerView.class);
    target.rvHotCircle = Utils.findRequiredViewAsType(source, R.id.rv_hot_circle, "field 'rvHotCircle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeCollectionFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMore = null;
    target.rvTalk = null;
    target.rvHotCircle = null;

    llMoreView.setOnClickListener(null);
    llMoreView = null;
  }
}
