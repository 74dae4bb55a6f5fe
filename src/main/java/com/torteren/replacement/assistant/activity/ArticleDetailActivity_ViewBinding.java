/*
 * Binds ArticleDetailActivity's top bar, web view and banner container from a source view, with
 * findRequiredViewAsType failing if an id is absent or of the wrong type, and nulls those fields
 * again in unbind.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // The decor view serves as the lookup root, so binding has to follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView,
        "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.webView = null;
    target.bannerView = null;
  }
}
