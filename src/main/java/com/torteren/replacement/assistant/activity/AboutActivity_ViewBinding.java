/*
 * Wires AboutActivity's annotated fields and its click handler to views looked up under a source
 * view, and undoes that wiring in unbind. The constructor fills the topBar, version and tv fields
 * and sets one listener on each of four clickable views, every listener forwarding to
 * target.onClick. It keeps those four views in fields so unbind can detach their listeners later.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvClickView;

  private View qibUserClickView;

  private View qibPrivateClickView;

  private View tvIcpClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this binding is created.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.version,
        "field 'version'", TextView.class);
    // tv is both a bound field and a click source, so the view is found once, cast into target.tv,
    // and also kept as tvClickView.
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.tv,
        "field 'tv' and method 'onClick'");
    target.tv = Utils.castView(view, com.torteren.replacement.assistant.R.id.tv, "field 'tv'", TextView.class);
    tvClickView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does
    // not open the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_user, "method 'onClick'");
    qibUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_private, "method 'onClick'");
    qibPrivateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.tv_icp, "method 'onClick'");
    tvIcpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on already nulled
    // fields and views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.version = null;
    target.tv = null;

    tvClickView.setOnClickListener(null);
    tvClickView = null;
    qibUserClickView.setOnClickListener(null);
    qibUserClickView = null;
    qibPrivateClickView.setOnClickListener(null);
    qibPrivateClickView = null;
    tvIcpClickView.setOnClickListener(null);
    tvIcpClickView = null;
  }
}
