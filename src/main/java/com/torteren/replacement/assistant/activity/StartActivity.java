/*
 * Launch screen gated by the privacy dialog. If showPrivacy returns false, it opens
 * LauncherActivity at once. Otherwise the user's answer decides: yes opens LauncherActivity and no
 * just closes. Every path finishes this activity.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Intent;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.base.BaseActivity;
import com.torteren.replacement.assistant.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNoClick() {
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
