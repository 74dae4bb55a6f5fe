/*
 * Binds the views of a PictureDetailsActivity layout to its fields and wires two click targets,
 * then undoes all of it in unbind. The constructor looks up each view by id in a source view,
 * which is the window's decor view by default. It fails fast if a view is absent or has the wrong
 * type. The two clickable views are also kept in fields of this binding so unbind can detach their
 * listeners. Ids come from two different R classes, so the layout must carry ids from both, and
 * unbind may run only once.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.shinichi.library.view.photoview.PhotoView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class PictureDetailsActivity_ViewBinding implements Unbinder {
  private PictureDetailsActivity target;

  /**
   * Same view as target.openDetails, kept here so unbind can still remove its listener after the
   * target field is nulled.
   */
  private View openDetailsView;

  /**
   * The delete view has no field on the activity, so this is its only reference and the only way
   * to clear its listener later.
   */
  private View delView;

  public PictureDetailsActivity_ViewBinding(PictureDetailsActivity target) {
    // Searches the whole activity window, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public PictureDetailsActivity_ViewBinding(final PictureDetailsActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.photo_view, "field 'photoView'", PhotoView.class);
    View view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qib_open, "field 'openDetails' and method 'onViewClick'");
    target.openDetails = Utils.castView(view, com.torteren.replacement.assistant.R.id.qib_open, "field 'openDetails'", QMUIAlphaImageButton.class);
    openDetailsView = view;
    // DebouncingOnClickListener ignores a second tap arriving before the first is handled. Both
    // listeners call the same onViewClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.detailsLayout = Utils.findRequiredViewAsType(source, com.torteren.replacement.assistant.R.id.ll_details, "field 'detailsLayout'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.torteren.replacement.assistant.R.id.qtv_del, "method 'onViewClick'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PictureDetailsActivity target = this.target;
    // Nulling target first is what makes a repeated unbind detectable and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.photoView = null;
    target.openDetails = null;
    target.detailsLayout = null;
    target.bannerView = null;

    openDetailsView.setOnClickListener(null);
    openDetailsView = null;

    delView.setOnClickListener(null);
    delView = null;
  }
}
