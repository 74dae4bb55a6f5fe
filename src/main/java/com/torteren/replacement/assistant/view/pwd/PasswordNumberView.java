/*
 * Builds its own UI in the constructor (hint line, row of dots, 4x3 key grid) and runs a small
 * state machine: key taps edit a buffer, each edit refreshes hint and dots, and a full buffer goes
 * to finishInput, which branches on passwordType. Setting a password moves the view into check
 * mode with that password, so one instance can take a new code and then verify it; setPasswordType
 * also clears any digits typed.
 */
package com.torteren.replacement.assistant.view.pwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Number pad with a row of dots, built in code. When PASSWORD_LENGTH digits are entered, type
 * TYPE_SET reports onSet and switches to checking that password; type TYPE_CHECK compares with
 * the local password and reports onSuccess or onFail.
 */
public class PasswordNumberView extends LinearLayout {

    public static final int TYPE_SET = 0;   // 设置密码
    public static final int TYPE_CHECK = 1; // 校验密码
    private static final int PASSWORD_LENGTH = 4;
    private static final String KEY_DELETE = "删除";

    /**
     * Digits typed so far, never longer than PASSWORD_LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    private final TextView[] dots = new TextView[PASSWORD_LENGTH];
    private final TextView hint;
    private int passwordType = TYPE_CHECK;
    private String localPassword = "";
    private PasswordViewListener listener;

    public PasswordNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        hint = new TextView(context);
        hint.setTextSize(16);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dp2px(context, 8);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            dots[i] = new TextView(context);
            dots[i].setTextSize(24);
            dots[i].setPadding(padding, padding, padding, padding);
            dotRow.addView(dots[i]);
        }
        addView(dotRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Read row by row as index row*3+col, so index 9 is a blank cell and index 11 (row 3, col
        // 2) is delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};
        int keyHeight = QMUIDisplayHelper.dp2px(context, 64);
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                String key = keys[row * 3 + col];
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setTextSize(24);
                keyView.setGravity(Gravity.CENTER);
                // The blank key gets no listener and only fills its grid slot.
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(v -> onKey(key));
                }
                // Width 0 with weight 1 gives the three keys equal shares of the row.
                keyRow.addView(keyView, new LayoutParams(0, keyHeight, 1));
            }
            addView(keyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateViews();
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
        deleteAllChars();
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    public void setListener(PasswordViewListener listener) {
        this.listener = listener;
    }

    public void deleteAllChars() {
        input.setLength(0);
        updateViews();
    }

    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < PASSWORD_LENGTH) {
            input.append(key);
        } else {
            // A digit on a full buffer is ignored; without this return it would re-run
            // finishInput. After a successful check the buffer stays full, so digits do nothing
            // until delete or deleteAllChars.
            return;
        }
        updateViews();
        if (input.length() == PASSWORD_LENGTH) {
            finishInput(input.toString());
        }
    }

    private void finishInput(String password) {
        if (passwordType == TYPE_SET) {
            // 设置完成后改为校验这个密码
            localPassword = password;
            // Switching type before deleteAllChars makes its refresh show the check prompt instead
            // of the set prompt.
            passwordType = TYPE_CHECK;
            deleteAllChars();
            if (listener != null) {
                listener.onSet(password);
            }
        } else if (password.equals(localPassword)) {
            if (listener != null) {
                listener.onSuccess(password);
            }
        } else {
            deleteAllChars();
            // Set after deleteAllChars, whose refresh writes the normal prompt; the error stays
            // until the next key press refreshes the hint.
            hint.setText("密码错误，请重新输入");
            if (listener != null) {
                listener.onFail(password);
            }
        }
    }

    private void updateViews() {
        hint.setText(passwordType == TYPE_SET ? "请设置" + PASSWORD_LENGTH + "位密码" : "请输入密码");
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Filled dots for typed digits, hollow for the rest; e.g. two digits show ●●○○.
            dots[i].setText(i < input.length() ? "●" : "○");
        }
    }
}
