/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.result;

import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(ArrayList<MediaModel> data) {
        this.data = data;
    }

    /** True when the user confirmed at least one item; false on cancel. */
    public boolean isPicker() {
        return !data.isEmpty();
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }
}
