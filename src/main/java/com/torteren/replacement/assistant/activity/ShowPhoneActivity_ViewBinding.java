/*
 * Binds ShowPhoneActivity's title text and top bar by id from a source view and nulls both in
 * unbind. A missing or mistyped view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShowPhoneActivity_ViewBinding implements Unbinder {
  private ShowPhoneActivity target;

  public ShowPhoneActivity_ViewBinding(ShowPhoneActivity target) {
    // The decor view holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ShowPhoneActivity_ViewBinding(ShowPhoneActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    ShowPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topbar = null;
  }
}
