/*
 * Binds Tab4Fragment's list and topbar fields from the inflated layout and clears them in unbind.
 * Neither view gets a listener, so this class keeps no view references of its own.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment_ViewBinding implements Unbinder {
  private Tab4Fragment target;

  @UiThread
  public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab4Fragment target = this.target;
    // Calling unbind twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.topbar = null;
  }
}
