/*
 * Wires CurrengtTemActivity's views by id into its fields and routes clicks on the title and the
 * back icon to its onClick. It keeps references to the two clickable views so unbind can detach
 * their listeners. unbind clears every bound field.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.view.VerticalSeekBar;

public class CurrengtTemActivity_ViewBinding implements Unbinder {
  private CurrengtTemActivity target;

  /**
   * These are kept only so unbind can remove their click listeners later; the back icon has no
   * field in the activity.
   */
  private View tvMain1TitleView;
  private View icBackView;

  public CurrengtTemActivity_ViewBinding(CurrengtTemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrengtTemActivity_ViewBinding(CurrengtTemActivity target, View source) {
    this.target = target;

    target.shishiTher = Utils.findRequiredViewAsType(source, R.id.shishiTher, "field 'shishiTher'", TextView.class);
    View view;
    // The title is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_main1_title, "field 'tv_main1_title' and method 'onClick'");
    target.tv_main1_title = Utils.castView(view, R.id.tv_main1_title, "field 'tv_main1_title'", TextView.class);
    tvMain1TitleView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bannerView1 = Utils.findRequiredViewAsType(source, R.id.bannerView1, "field 'bannerView1'", FrameLayout.class);
    // This id comes from a different R class than the others, matching the activity's @BindView
    // annotation.
    target.bannerView2 = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.seelbar = Utils.findRequiredViewAsType(source, R.id.seelbar, "field 'seelbar'", VerticalSeekBar.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CurrengtTemActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shishiTher = null;
    target.tv_main1_title = null;
    target.bannerView1 = null;
    target.bannerView2 = null;
    target.seelbar = null;

    // Detaching the listeners drops their references to the activity, so it is not held past
    // unbinding.
    tvMain1TitleView.setOnClickListener(null);
    tvMain1TitleView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
