/*
 * Feedback form that collects a description and a phone number, lets the user attach one picked
 * image as a preview, and toggles one of three feedback-type icons. Picked media arrives through
 * an activity-result launcher registered in init, and the first picked item is loaded into the
 * preview with Glide. Submit checks only that at least one of the two text fields is non-blank,
 * then shows a thank-you toast and closes. The selected type exists only as icon backgrounds.
 */
package com.torteren.replacement.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

/**
 * @Description: 意见反馈
 */
public class FeedbackActivity extends AdActivity {

    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.qiv_choice)
    QMUIRadiusImageView2 qivChoice;
    @BindView(R.id.advice_advice_uncheck)
    ImageView adviceAdviceUncheck;
    @BindView(R.id.advice_question_uncheck)
    ImageView adviceQuestionUncheck;
    @BindView(R.id.advice_bad_uncheck)
    ImageView adviceBadUncheck;
    @BindView(R.id.qib_tv)
    ImageView qibTv;
    /**
     * Set once in init and used by the image click; launching before init runs would hit a null
     * launcher.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    @Override
    protected void init() {
        // The top-left image closes the screen directly; it has no @OnClick entry.
        qibTv.setOnClickListener(v -> finish());
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this is done up front rather than when the image is clicked.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                // Only the first returned item is used; while Glide loads it, the placeholder is
                // shown.
                Glide.with(activity).load(result.getResultData().get(0).getPath())
                        .placeholder(R.mipmap.feed_ic_empty)
                        .into(qivChoice);
            }
        });
    }

    @OnClick({R.id.qiv_choice, R.id.advice_advice_uncheck, R.id.advice_question_uncheck, R.id.advice_bad_uncheck, R.id.btnSubmit})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.qiv_choice) {
            // The request asks for pictures only.
            pickerMedia.launch(new PickerMediaParameter().picture().requestCode(1));
        } else if (id == R.id.advice_advice_uncheck) {
            // The three type icons act like radio buttons: the tapped one gets its "check" image
            // and the other two are reset to "uncheck". Nothing else records the choice.
            adviceAdviceUncheck.setBackgroundResource(R.mipmap.advice_advice_check);
            adviceQuestionUncheck.setBackgroundResource(R.mipmap.advice_question_uncheck);
            adviceBadUncheck.setBackgroundResource(R.mipmap.advice_bad_uncheck);
        } else if (id == R.id.advice_question_uncheck) {
            adviceAdviceUncheck.setBackgroundResource(R.mipmap.advice_advice_uncheck);
            adviceQuestionUncheck.setBackgroundResource(R.mipmap.advice_question_check);
            adviceBadUncheck.setBackgroundResource(R.mipmap.advice_bad_uncheck);
        } else if (id == R.id.advice_bad_uncheck) {
            adviceAdviceUncheck.setBackgroundResource(R.mipmap.advice_advice_uncheck);
            adviceQuestionUncheck.setBackgroundResource(R.mipmap.advice_question_uncheck);
            adviceBadUncheck.setBackgroundResource(R.mipmap.advice_bad_check);
        } else if (id == R.id.btnSubmit) {
            String suggestion = editDes.getText().toString();
            String phone = editPhone.getText().toString();
            // Submission is refused only when both fields are blank after trimming, so a phone
            // number alone, or a description alone, passes.
            if (suggestion.trim().isEmpty() && phone.trim().isEmpty()) {
                Toast.makeText(activity, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            } else {
                // The entered text is read only for the blank check above; this branch shows the
                // toast and closes the screen.
                Toast.makeText(activity, "反馈成功，根据您提出的问题，我们会尽快给您解决，感谢您的支持！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers through FeedbackActivity_ViewBinding
        // after super.onCreate.
        ButterKnife.bind(this);
    }
}
