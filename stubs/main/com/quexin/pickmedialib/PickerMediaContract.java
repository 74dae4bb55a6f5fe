/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity; the request code of the last launch comes back with the result.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.requestCode;
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaActivity.TYPE, input.type)
                .putExtra(PickerMediaActivity.MAX, input.max);
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> list = resultCode == Activity.RESULT_OK && intent != null
                ? intent.getParcelableArrayListExtra(PickerMediaActivity.RESULT) : null;
        if (list == null) list = new ArrayList<>();
        return new PickerMediaResutl(requestCode, !list.isEmpty(), list);
    }
}
