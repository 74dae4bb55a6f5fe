/** Stand-in for the playerlug video player library (not served by any registry here): only the members this app calls. */
package com.video.playerlug;

import java.util.Locale;

public class NiceUtil {

    /** ms as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatTime(long milliseconds) {
        long total = milliseconds / 1000;
        long hours = total / 3600, minutes = total / 60 % 60, seconds = total % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
