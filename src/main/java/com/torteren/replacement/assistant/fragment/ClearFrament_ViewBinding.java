/*
 * Binds ClearFrament's top bar and feed container to fields. It also attaches click listeners to
 * five button views, which the fragment holds no fields for. Each listener is a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick, and the fragment
 * branches on that view's id. Every button view is also kept in a private field here so unbind can
 * detach its listener later. unbind nulls the fragment's fields, removes the listeners and throws
 * if called a second time.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class ClearFrament_ViewBinding implements Unbinder {
  private ClearFrament target;

  /**
   * Holds the qib_photo view for unbind. The next four fields hold qib_video, qib_audio, qib_word
   * and qib_app, in that order.
   */
  private View view2131231278;

  private View view2131231286;

  private View view2131231270;

  private View view2131231288;

  private View view2131231269;

  public ClearFrament_ViewBinding(final ClearFrament target, View source) {
    this.target = target;

    // A scratch variable reused for every button lookup. Each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.flFeed = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    // The "method 'onClick'" text only labels the error raised when this view is missing from the
    // layout.
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_photo, "method 'onClick'");
    view2131231278 = view;
    // The anonymous class captures target, which is why the parameter is final. It passes p0, the
    // clicked view, so onClick can read the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_video, "method 'onClick'");
    view2131231286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_audio, "method 'onClick'");
    view2131231270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_word, "method 'onClick'");
    view2131231288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_app, "method 'onClick'");
    view2131231269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClearFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled before the listeners are removed. Both steps need the local
    // target copy, because this.target is already null.
    target.topBar = null;
    target.flFeed = null;

    // Each listener holds target, so removing it stops views that outlive this binding from
    // calling into the fragment.
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
    view2131231286.setOnClickListener(null);
    view2131231286 = null;
    view2131231270.setOnClickListener(null);
    view2131231270 = null;
    view2131231288.setOnClickListener(null);
    view2131231288 = null;
    view2131231269.setOnClickListener(null);
    view2131231269 = null;
  }
}
