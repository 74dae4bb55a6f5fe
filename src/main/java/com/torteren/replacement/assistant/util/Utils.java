package com.torteren.replacement.assistant.util;

import android.content.Context;

public class Utils {

    /**
     * dp to pixels for this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
