/*
 * Binds SetPersonalizedActivity's top bar and toggle image and sends clicks on the image to
 * viewClick, undoing both in unbind. The image is found once as a plain View and then cast to
 * ImageView for the field. The same reference is kept in qibPersonalizedAdView, so unbind can
 * still remove the listener after the field is nulled. topBar's id comes from
 * yfhecv.com.uzloxkjmtw.R and the image's from the other R class.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class SetPersonalizedActivity_ViewBinding implements Unbinder {
  private SetPersonalizedActivity target;

  private View qibPersonalizedAdView;

  public SetPersonalizedActivity_ViewBinding(SetPersonalizedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPersonalizedActivity_ViewBinding(final SetPersonalizedActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    View view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_personalized_ad, "field 'qibPersonalizedAd' and method 'viewClick'");
    target.qibPersonalizedAd = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib_personalized_ad, "field 'qibPersonalizedAd'", ImageView.class);
    qibPersonalizedAdView = view;
    // Debouncing turns a fast double tap into one viewClick, so the stored state is not flipped
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPersonalizedActivity target = this.target;
    // Throws on a second call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qibPersonalizedAd = null;

    qibPersonalizedAdView.setOnClickListener(null);
    qibPersonalizedAdView = null;
  }
}
