/*
 * Generated-style ButterKnife binder for TestMap2Activity. It looks up the EditText with id et
 * under a root view and stores it in target.et, and unbind clears that reference. It can be
 * unbound only once.
 */
package com.ralvetec.cymjoe.klez.test;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;

public class TestMap2Activity_ViewBinding implements Unbinder {
  private TestMap2Activity target;

  public TestMap2Activity_ViewBinding(TestMap2Activity target) {
    // With no source view given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public TestMap2Activity_ViewBinding(TestMap2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming "field 'et'" if the view is missing or
    // is not an EditText.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  public void unbind() {
    TestMap2Activity target = this.target;
    // target is set to null after the first unbind, so a second call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
  }
}
