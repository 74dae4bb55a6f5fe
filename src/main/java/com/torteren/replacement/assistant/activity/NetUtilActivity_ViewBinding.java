/*
 * Connects NetUtilActivity's fields to views in its layout and routes clicks on the start view to
 * the activity's onClick. The constructor looks each view up in the given root, or in the window's
 * decor view, and fails if one is missing. unbind clears every field and detaches the listener,
 * after which the object cannot be reused.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NetUtilActivity_ViewBinding implements Unbinder {
  private NetUtilActivity target;

  /**
   * Kept so that unbind can remove the click listener attached here.
   */
  private View view7f0802bb;

  public NetUtilActivity_ViewBinding(NetUtilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetUtilActivity_ViewBinding(final NetUtilActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", AppCompatEditText.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.bannerView1 = Utils.findRequiredViewAsType(source, R.id.bannerView1, "field 'bannerView1'", FrameLayout.class);
    // This id comes from a different R class than the others, so the layout must contain that
    // resource id for the lookup to succeed.
    target.bannerView2 = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    view7f0802bb = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
    view7f0802bb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NetUtilActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.ip = null;
    target.result = null;
    target.scrollView = null;
    target.bannerView1 = null;
    target.bannerView2 = null;

    view7f0802bb.setOnClickListener(null);
    view7f0802bb = null;
  }
}
