/*
 * Decides on each call whether consent still has to be asked: a stored agree flag ends it at once,
 * otherwise a dialog that back presses and outside touches cannot close waits for one of its two
 * actions.
 */
package com.torteren.replacement.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * First-launch consent dialog. Agreeing is remembered in SharedPreferences, so later launches
 * show nothing.
 */
public class PrivacyDialog {

    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREE = "agree";

    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    /**
     * @return true 弹出了对话框，结果通过 listener 返回；false 表示之前已同意
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Only agreeing stores the flag, so after a refusal the dialog appears again on the next
        // call.
        if (sp.getBoolean(KEY_AGREE, false)) {
            // The listener is not called on this path; the caller carries on from the false
            // result.
            return false;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("感谢您的使用！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读《用户协议》和《隐私政策》，"
                        + "可在“我的”页面随时查看。点击“同意”即表示您已阅读并同意上述条款。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onNoClick();
                })
                .addAction("同意", (dialog, index) -> {
                    // The flag is written before the listener runs, so a showPrivacy call made
                    // from onYesClick already returns false.
                    sp.edit().putBoolean(KEY_AGREE, true).apply();
                    dialog.dismiss();
                    listener.onYesClick();
                })
                .show();
        return true;
    }
}
