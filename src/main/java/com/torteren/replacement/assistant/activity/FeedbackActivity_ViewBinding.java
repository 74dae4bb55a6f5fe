/*
 * Finds FeedbackActivity's views by id and assigns them to its fields. It attaches debouncing
 * click listeners that forward to onViewClick for the image preview, the three type icons and the
 * submit button. The five clickable views are kept in this object so unbind can remove their
 * listeners. unbind nulls the activity fields and then the views.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * One reference is kept for each view that has a listener; btnSubmit has no field in the
   * activity, so this is its only reference.
   */
  private View qivChoiceView;
  private View adviceAdviceView;
  private View adviceQuestionView;
  private View adviceBadView;
  private View btnSubmitView;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.editDes = Utils.findRequiredViewAsType(source, R.id.edit_des, "field 'editDes'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    View view;
    // A view that is both a field and a click target is found once, cast to the field type, then
    // given a listener; a wrong type makes the cast fail with a message naming the field.
    view = Utils.findRequiredView(source, R.id.qiv_choice, "field 'qivChoice' and method 'onViewClick'");
    target.qivChoice = Utils.castView(view, R.id.qiv_choice, "field 'qivChoice'", QMUIRadiusImageView2.class);
    qivChoiceView = view;
    // Each listener filters out rapid repeat clicks and passes the clicked view on, so onViewClick
    // tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_advice_uncheck, "field 'adviceAdviceUncheck' and method 'onViewClick'");
    target.adviceAdviceUncheck = Utils.castView(view, R.id.advice_advice_uncheck, "field 'adviceAdviceUncheck'", ImageView.class);
    adviceAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_question_uncheck, "field 'adviceQuestionUncheck' and method 'onViewClick'");
    target.adviceQuestionUncheck = Utils.castView(view, R.id.advice_question_uncheck, "field 'adviceQuestionUncheck'", ImageView.class);
    adviceQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_bad_uncheck, "field 'adviceBadUncheck' and method 'onViewClick'");
    target.adviceBadUncheck = Utils.castView(view, R.id.advice_bad_uncheck, "field 'adviceBadUncheck'", ImageView.class);
    adviceBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The close image is bound only as a field, because the activity attaches its own listener in
    // init.
    target.qibTv = Utils.findRequiredViewAsType(source, R.id.qib_tv, "field 'qibTv'", ImageView.class);
    // Submit is looked up only to attach the click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDes = null;
    target.editPhone = null;
    target.qivChoice = null;
    target.adviceAdviceUncheck = null;
    target.adviceQuestionUncheck = null;
    target.adviceBadUncheck = null;
    target.qibTv = null;

    // Each stored view has its listener removed before the reference is dropped, so the view no
    // longer points back to the activity.
    qivChoiceView.setOnClickListener(null);
    qivChoiceView = null;
    adviceAdviceView.setOnClickListener(null);
    adviceAdviceView = null;
    adviceQuestionView.setOnClickListener(null);
    adviceQuestionView = null;
    adviceBadView.setOnClickListener(null);
    adviceBadView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
