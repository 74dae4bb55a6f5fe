/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final int requestCode;
    private final boolean picker;
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResutl(int requestCode, boolean picker, ArrayList<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.picker = picker;
        this.resultData = resultData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** True when the user confirmed at least one item; false on cancel. */
    public boolean isPicker() {
        return picker;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
