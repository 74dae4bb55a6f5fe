/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.widget.LoadingView;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.quexin.pickmedialib.permissions.MyPermissionsUtils;

import java.util.ArrayList;

/**
 * The quexin stand-in's picker page dressed in the parameter's colours, with a LoadingView over
 * the list while scanning or while storage access is missing.
 */
public class MediaPickerActivity extends PickerMediaActivity {
    public static final String PARAMETER = "parameter";
    private MediaPickerParameter mParameter;
    private LoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParameter = (MediaPickerParameter) getIntent().getSerializableExtra(PARAMETER);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(mParameter.pageColor);
        if (!mParameter.statusThemeDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTitleView.setBackgroundColor(mParameter.pageColor);
        mTitleView.setTextColor(mParameter.statusThemeDark ? Color.WHITE : Color.BLACK);
    }

    @Override
    protected void requestMedia() {
        if (mLoading == null) {
            mLoading = new LoadingView(this);
            mLoading.setBackgroundColor(mParameter.pageColor);
            if (mParameter.permissionBtnColorRes != 0) {
                mLoading.setPermissionBtnColor(getColor(mParameter.permissionBtnColorRes));
            }
            if (mParameter.permissionBtnBorderColorRes != 0) {
                mLoading.setPermissionBtnBorderColor(getColor(mParameter.permissionBtnBorderColorRes));
            }
            mLoading.setPermissionBtnClickListener(v -> super.requestMedia());
            mContent.addView(mLoading);
        }
        if (MyPermissionsUtils.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadMedia();
        } else {
            mLoading.showPermission();
        }
    }

    @Override
    protected void loadMedia() {
        mLoading.showLoading();
        super.loadMedia();
    }

    @Override
    protected void showMedia(ArrayList<MediaModel> list) {
        mLoading.hide();
        super.showMedia(list);
    }
}
