/*
 * Connects PicCompressionActivity's fields to views in its layout and sends clicks on the four
 * type views to the activity's single onClick, which must tell them apart by view. The constructor
 * looks each view up in the given root, or in the window's decor view by default, and fails if one
 * is missing. The four clickable views are also held here, so unbind can remove their listeners
 * after clearing the activity's fields; a second unbind throws.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PicCompressionActivity_ViewBinding implements Unbinder {
  private PicCompressionActivity target;

  /**
   * Each of these four fields holds one clickable type view, found once and kept so unbind can
   * remove its listener.
   */
  private View view7f080362;

  private View view7f080363;

  private View view7f080364;

  private View view7f080365;

  public PicCompressionActivity_ViewBinding(PicCompressionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicCompressionActivity_ViewBinding(final PicCompressionActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // The type views are both fields and click targets, so each view is found once, cast to
    // TextView for the field, and then given a listener.
    view7f080362 = Utils.findRequiredView(source, R.id.type1, "field 'type1' and method 'onClick'");
    target.type1 = Utils.castView(view7f080362, R.id.type1, "field 'type1'", TextView.class);
    // Each debouncing listener forwards to the same onClick; repeat clicks that arrive before the
    // previous one is handled are dropped.
    view7f080362.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f080363 = Utils.findRequiredView(source, R.id.type2, "field 'type2' and method 'onClick'");
    target.type2 = Utils.castView(view7f080363, R.id.type2, "field 'type2'", TextView.class);
    view7f080363.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f080364 = Utils.findRequiredView(source, R.id.type3, "field 'type3' and method 'onClick'");
    target.type3 = Utils.castView(view7f080364, R.id.type3, "field 'type3'", TextView.class);
    view7f080364.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f080365 = Utils.findRequiredView(source, R.id.type4, "field 'type4' and method 'onClick'");
    target.type4 = Utils.castView(view7f080365, R.id.type4, "field 'type4'", TextView.class);
    view7f080365.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // bannerView is looked up with an id from a different R class than the other views.
    target.bannerView = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    // The radio group and its three buttons are bound as plain fields; no listener is attached to
    // them here.
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.rbMain1 = Utils.findRequiredViewAsType(source, R.id.rb_main1, "field 'rbMain1'", RadioButton.class);
    target.rbMain2 = Utils.findRequiredViewAsType(source, R.id.rb_main2, "field 'rbMain2'", RadioButton.class);
    target.rbMain3 = Utils.findRequiredViewAsType(source, R.id.rb_main3, "field 'rbMain3'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PicCompressionActivity target = this.target;
    // target is nulled first so that a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.iv = null;
    target.tv1 = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.type4 = null;
    target.tv2 = null;
    target.bannerView = null;
    target.rgType = null;
    target.rbMain1 = null;
    target.rbMain2 = null;
    target.rbMain3 = null;

    // Listeners are detached before the held views are dropped, so these views no longer call back
    // into the activity.
    view7f080362.setOnClickListener(null);
    view7f080362 = null;
    view7f080363.setOnClickListener(null);
    view7f080363 = null;
    view7f080364.setOnClickListener(null);
    view7f080364 = null;
    view7f080365.setOnClickListener(null);
    view7f080365 = null;
  }
}
