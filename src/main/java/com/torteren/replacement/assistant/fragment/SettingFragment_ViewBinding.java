/*
 * Wires a SettingFragment to its layout. qib_user_notice is both a field and a click target, so it
 * is found once, cast for the field and given a listener. flFeed and tvProvider are fields only,
 * and qib_advice, qib_private and qib_user are click targets only. Every listener forwards the
 * clicked view to viewClick. unbind clears the fields, then removes the listeners through the view
 * references kept here.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Holds the same view as target.qib_user_notice. unbind nulls the fragment field first and still
   * needs this reference to remove the listener.
   */
  private View userNoticeView;
  private View qibAdviceView;
  private View qibPrivateView;
  private View qibUserView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // castView throws if the view found under this id is not an ImageView.
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    userNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Bound as fields with no click handling. findRequiredViewAsType throws if either is missing
    // or of another type.
    target.flFeed = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.tvProvider = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.tv_provider, "field 'tvProvider'", TextView.class);
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_advice, "method 'viewClick'");
    qibAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_private, "method 'viewClick'");
    qibPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_user, "method 'viewClick'");
    qibUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Once unbound, target is null, so a repeated unbind throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;
    target.flFeed = null;
    target.tvProvider = null;

    // Listeners are removed here, after the fragment fields are already null, using the references
    // kept in this class.
    userNoticeView.setOnClickListener(null);
    userNoticeView = null;
    qibAdviceView.setOnClickListener(null);
    qibAdviceView = null;
    qibPrivateView.setOnClickListener(null);
    qibPrivateView = null;
    qibUserView.setOnClickListener(null);
    qibUserView = null;
  }
}
