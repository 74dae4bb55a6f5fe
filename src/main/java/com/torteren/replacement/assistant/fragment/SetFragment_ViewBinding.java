/*
 * Wires a SetFragment to its layout: it fills the top bar field and gives each of the five rows a
 * debounced click listener that calls viewClick with the clicked view. The row views are kept in
 * this class because the fragment has no fields for them. unbind uses these references to detach
 * the listeners and then drops them.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class SetFragment_ViewBinding implements Unbinder {
  private SetFragment target;

  /**
   * These are held only so unbind can remove the listeners later. The fragment never sees them.
   */
  private View qibFeedbackView;
  private View qibAboutView;
  private View qibShareView;
  private View qibAdSetView;
  private View qibPrivateView;

  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks the id, so every one of these rows must exist in
    // the inflated layout.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_feedback, "method 'viewClick'");
    qibFeedbackView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable runs. A
    // fast double tap therefore reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_about, "method 'viewClick'");
    qibAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Looked up in the imported R, matching the share id in the fragment's @OnClick list.
    view = Utils.findRequiredView(source, R.id.qib_share, "method 'viewClick'");
    qibShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_ad_set, "method 'viewClick'");
    qibAdSetView = view;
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
  }

  @Override
  public void unbind() {
    SetFragment target = this.target;
    // A second unbind throws because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the released fragment.
    qibFeedbackView.setOnClickListener(null);
    qibFeedbackView = null;
    qibAboutView.setOnClickListener(null);
    qibAboutView = null;
    qibShareView.setOnClickListener(null);
    qibShareView = null;
    qibAdSetView.setOnClickListener(null);
    qibAdSetView = null;
    qibPrivateView.setOnClickListener(null);
    qibPrivateView = null;
  }
}
