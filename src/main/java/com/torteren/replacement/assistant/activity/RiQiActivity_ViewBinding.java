/*
 * Fills RiQiActivity's seven view fields by id from a source view and nulls them in unbind. No
 * listeners are set here; RiQiActivity installs its own in init. Each lookup throws if the id is
 * missing or the view has another type, and the message names the field. Six ids come from
 * com.torteren.replacement.assistant.R and bannerView's comes from yfhecv.com.uzloxkjmtw.R, so the
 * layout needs ids from both.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RiQiActivity_ViewBinding implements Unbinder {
  private RiQiActivity target;

  public RiQiActivity_ViewBinding(RiQiActivity target) {
    // The decor view covers the whole window, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public RiQiActivity_ViewBinding(RiQiActivity target, View source) {
    this.target = target;

    target.startDate = Utils.findRequiredViewAsType(source, R.id.tv_kaishiriqi, "field 'startDate'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", ImageView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.tv_jieshuriqi, "field 'endDate'", TextView.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBarLayout'", QMUITopBarLayout.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.tv_tianshu, "field 'days'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RiQiActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDate = null;
    target.start = null;
    target.endDate = null;
    target.topBarLayout = null;
    target.days = null;
    target.list = null;
    target.bannerView = null;
  }
}
