/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.doris.media.picker.activity.MediaPickerActivity;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, MediaPickerActivity.class)
                .putExtra(PickerMediaActivity.TYPE, input.type)
                .putExtra(PickerMediaActivity.MAX, input.max)
                .putExtra(MediaPickerActivity.PARAMETER, input);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> list = resultCode == Activity.RESULT_OK && intent != null
                ? intent.getParcelableArrayListExtra(PickerMediaActivity.RESULT) : null;
        return new MediaPickerResult(list == null ? new ArrayList<>() : list);
    }
}
