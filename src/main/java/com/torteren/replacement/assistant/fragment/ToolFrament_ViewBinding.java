/*
 * Binds ToolFrament's flFeed and recyclerMyVideo fields from the inflated layout and routes the
 * photo, video and all tiles to target.onClick through debouncing listeners. The tiles are not
 * fields of the fragment. Their views are kept here only so unbind can detach the listeners.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;

public class ToolFrament_ViewBinding implements Unbinder {
  private ToolFrament target;

  private View qibPhotoClick;

  private View qibVideoClick;

  private View qibAllClick;

  @UiThread
  public ToolFrament_ViewBinding(final ToolFrament target, View source) {
    this.target = target;

    View view;
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.recyclerMyVideo = Utils.findRequiredViewAsType(source, R.id.recyclerMyVideo, "field 'recyclerMyVideo'", RecyclerView.class);
    // The description names only the method, so a missing qib_photo view fails binding with a
    // message about onClick.
    view = Utils.findRequiredView(source, R.id.qib_photo, "method 'onClick'");
    qibPhotoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_video, "method 'onClick'");
    qibVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_all, "method 'onClick'");
    qibAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolFrament target = this.target;
    // unbind is single-use: the first call nulls target, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.recyclerMyVideo = null;

    // Detaching each listener removes the tile view's path back to the fragment through the
    // listener.
    qibPhotoClick.setOnClickListener(null);
    qibPhotoClick = null;
    qibVideoClick.setOnClickListener(null);
    qibVideoClick = null;
    qibAllClick.setOnClickListener(null);
    qibAllClick = null;
  }
}
