/*
 * Wires Tab3Frament to its inflated layout. The constructor looks up each view by id in source,
 * stores three of them in the fragment's fields, and gives all seven tiles a click listener that
 * forwards to target.onClick. The tile views are kept in fields only so that unbind can detach
 * those listeners. After the one allowed unbind call, the fragment's bound fields are null.
 */
package com.torteren.replacement.assistant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;

public class Tab3Frament_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null here marks the bindings as already cleared.
   */
  private Tab3Frament target;

  private View qib1Click;

  private View qibPhotoClick;

  private View qibVideoClick;

  private View qibAudioClick;

  private View qibWordClick;

  private View qibAppClick;

  private View qibYasClick;

  @UiThread
  public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout change breaks binding at once rather than
    // later.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.deviceStorage = Utils.findRequiredViewAsType(source, R.id.device_storage, "field 'deviceStorage'", TextView.class);
    // qib1 is both a field and a click target, so the view is found once, cast for the field and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", TextView.class);
    qib1Click = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // debounced, so a double tap does not call showVideoAd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.qib_audio, "method 'onClick'");
    qibAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_word, "method 'onClick'");
    qibWordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_app, "method 'onClick'");
    qibAppClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_yas, "method 'onClick'");
    qibYasClick = view;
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
    Tab3Frament target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.deviceStorage = null;
    target.qib1 = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target, after the bindings are cleared.
    qib1Click.setOnClickListener(null);
    qib1Click = null;
    qibPhotoClick.setOnClickListener(null);
    qibPhotoClick = null;
    qibVideoClick.setOnClickListener(null);
    qibVideoClick = null;
    qibAudioClick.setOnClickListener(null);
    qibAudioClick = null;
    qibWordClick.setOnClickListener(null);
    qibWordClick = null;
    qibAppClick.setOnClickListener(null);
    qibAppClick = null;
    qibYasClick.setOnClickListener(null);
    qibYasClick = null;
  }
}
