/*
 * Binds LauncherActivity's splash container: the constructor finds the required FrameLayout in the
 * given view, or the window's decor view by default, and stores it in mSplashContainer; unbind
 * clears that field and throws if called a second time.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  public LauncherActivity_ViewBinding(LauncherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LauncherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
  }
}
