/*
 * Wires a Tab2Frament to its layout: it fills the top bar and list fields and binds the two image
 * buttons both as fields and as click targets. Each button's debounced listener passes the clicked
 * view to onClick. unbind clears the fields and removes both listeners.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  private View qib3ClickView;
  private View qib4ClickView;

  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // The list id is taken from the same R class as in the fragment's @BindView for rv.
    target.rv = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.rv, "field 'rv'", RecyclerView.class);
    // Found once, cast for the field and kept for unbind. castView throws if the view is not a
    // QMUIAlphaImageButton.
    view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    qib3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
    target.qib4 = Utils.castView(view, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
    qib4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rv = null;
    target.qib3 = null;
    target.qib4 = null;

    // The fragment fields are already null by this point, so the listeners are removed through the
    // views held in this class.
    qib3ClickView.setOnClickListener(null);
    qib3ClickView = null;
    qib4ClickView.setOnClickListener(null);
    qib4ClickView = null;
  }
}
