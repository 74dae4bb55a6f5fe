/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.model;

import java.io.Serializable;

/** The video PreviewVideoActivity plays, and the title shown above it. */
public class MediaPickerPreviewParameter implements Serializable {
    public String path;
    public String title;

    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public MediaPickerPreviewParameter title(String title) {
        this.title = title;
        return this;
    }
}
