/*
 * Binds HomeFrament's views. The top bar and feed container become plain fields. qib1 to qib6
 * become both fields and click targets, while qib_btn01 and qib_btn02 are click targets only.
 * Every clickable view gets a DebouncingOnClickListener that passes the view to target.onClick,
 * which branches on its id. The eight clickable views are also kept in private fields so unbind
 * can remove their listeners. unbind nulls the fragment's fields and throws if called twice.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  /**
   * Holds qib1's view for unbind. The following seven fields hold qib2 to qib6, qib_btn01 and
   * qib_btn02, in that order.
   */
  private View view2131231257;

  private View view2131231258;

  private View view2131231259;

  private View view2131231260;

  private View view2131231261;

  private View view2131231262;

  private View view2131231272;

  private View view2131231273;

  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;

    // A scratch variable reused for every lookup. Each result is saved to its field before the
    // next lookup replaces it.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // findRequiredView checks that the view exists, and castView then checks its type. The two
    // error texts name both the field and the method, since the view serves both.
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    view2131231257 = view;
    // The listener captures the final target and forwards the clicked view p0, so onClick can tell
    // which of the eight views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    // qib2 is cast to ImageView, matching the fragment field's declared type. qib1 and qib3 to
    // qib6 must be QMUIAlphaImageButton.
    target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", ImageView.class);
    view2131231258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib4, "field 'qib4' and method 'onClick'");
    target.qib4 = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib5, "field 'qib5' and method 'onClick'");
    target.qib5 = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib5, "field 'qib5'", QMUIAlphaImageButton.class);
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib6, "field 'qib6' and method 'onClick'");
    target.qib6 = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib6, "field 'qib6'", QMUIAlphaImageButton.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // flFeed is bound between the qib views and the two btn views. Each lookup is independent, so
    // the order has no effect.
    target.flFeed = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    // The fragment has no field for qib_btn01 or qib_btn02, so only the lookup and the listener
    // are needed here.
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_btn01, "method 'onClick'");
    view2131231272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_btn02, "method 'onClick'");
    view2131231273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFrament target = this.target;
    // target is cleared on the first call, so calling unbind again throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fragment fields set in the constructor are nulled here, including qib2 with its
    // different type.
    target.topBar = null;
    target.qib1 = null;
    target.qib2 = null;
    target.qib3 = null;
    target.qib4 = null;
    target.qib5 = null;
    target.qib6 = null;
    target.flFeed = null;

    // Each listener is removed before its field is nulled. Otherwise a view that outlives the
    // binding would still reach the fragment through its anonymous listener.
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231258.setOnClickListener(null);
    view2131231258 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
    view2131231273.setOnClickListener(null);
    view2131231273 = null;
  }
}
