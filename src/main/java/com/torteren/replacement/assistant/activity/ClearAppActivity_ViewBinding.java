/*
 * Binds the top bar, list and empty-state views of ClearAppActivity by id from a root view into
 * the activity's fields, and clears them again on unbind. Any required view missing from the
 * layout makes construction fail.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class ClearAppActivity_ViewBinding implements Unbinder {
  private ClearAppActivity target;

  /**
   * With no root view given, it searches the window's decor view, so the activity's content view
   * must already be set.
   */
  public ClearAppActivity_ViewBinding(ClearAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearAppActivity_ViewBinding(ClearAppActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    ClearAppActivity target = this.target;
    // Each binding can be unbound once; a second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv = null;
    target.empty_view = null;
  }
}
