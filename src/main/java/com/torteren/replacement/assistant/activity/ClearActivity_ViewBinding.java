/*
 * Binds the seven view fields of ClearActivity from a source view and clears them in unbind. No
 * click handlers are attached here; ClearActivity sets its own listeners in init.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ClearActivity_ViewBinding implements Unbinder {
  private ClearActivity target;

  public ClearActivity_ViewBinding(ClearActivity target) {
    // Lookups start at the window's decor view, so the activity must have set its content view
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public ClearActivity_ViewBinding(ClearActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The two banner ids come from the yfhecv.com.uzloxkjmtw R class, the rest from the app's own
    // R; findRequiredViewAsType throws if a view with that id is absent from the layout or has
    // another type.
    target.bannerView = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.bannerView2 = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.allCheck = Utils.findRequiredViewAsType(source, R.id.qib_all_check, "field 'allCheck'", QMUIAlphaImageButton.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_large_file, "field 'emptyView'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    ClearActivity target = this.target;
    // Nulling target before clearing the fields makes any repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.list = null;
    target.bannerView = null;
    target.bannerView2 = null;
    target.allCheck = null;
    target.clearBtn = null;
    target.emptyView = null;
  }
}
