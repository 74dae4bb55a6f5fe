/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * What to pick (pictures unless video() is called, at most max) and how the picker page looks.
 */
public class MediaPickerParameter implements Serializable {
    public int type = 1;
    public int max = 1;
    public boolean statusThemeDark;
    public int pageColor = Color.WHITE;
    public int permissionBtnColorRes;
    public int permissionBtnBorderColorRes;

    public MediaPickerParameter video() {
        type = 2;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /** The page colour is dark, so the status bar icons are drawn light. */
    public MediaPickerParameter statusThemeDark() {
        statusThemeDark = true;
        return this;
    }

    /** Colour of the picker's title bar, status bar and permission page. */
    public MediaPickerParameter pageColor(int color) {
        pageColor = color;
        return this;
    }

    public MediaPickerParameter permissionBtnColorRes(int colorRes) {
        permissionBtnColorRes = colorRes;
        return this;
    }

    public MediaPickerParameter permissionBtnBorderColorRes(int colorRes) {
        permissionBtnBorderColorRes = colorRes;
        return this;
    }
}
