/*
 * Binds a PwdFragment's top bar and password view from its root view and clears both fields on
 * unbind. The top bar id comes from the imported R class and the password view id from the app
 * package's R, as in the fragment's @BindView annotations.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.view.pwd.PasswordNumberView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class PwdFragment_ViewBinding implements Unbinder {
  private PwdFragment target;

  public PwdFragment_ViewBinding(PwdFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.passwordNumber = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.password_number, "field 'passwordNumber'", PasswordNumberView.class);
  }

  @Override
  public void unbind() {
    PwdFragment target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.passwordNumber = null;
  }
}
