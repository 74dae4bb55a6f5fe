/*
 * Binds IcpActivity's top bar and progress web view by id from a root view into the activity's
 * fields, using the same two R classes the activity's annotations use, and nulls them on unbind.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class IcpActivity_ViewBinding implements Unbinder {
  private IcpActivity target;

  public IcpActivity_ViewBinding(IcpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IcpActivity_ViewBinding(IcpActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    IcpActivity target = this.target;
    // Unbinding a second time throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.webView = null;
  }
}
