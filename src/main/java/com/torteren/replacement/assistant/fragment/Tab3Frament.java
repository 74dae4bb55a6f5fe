/*
 * Shows a tab that fills a feed ad slot, a battery-level label and a storage summary, and routes
 * each tile tap through a video ad. onClick only stores the tapped view id in clickedId and
 * requests the ad. The fragmentAdClose override later reads that id on the main queue, opens the
 * matching screen, and resets clickedId to -1 so a later call repeats nothing.
 */
package com.torteren.replacement.assistant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.ClearActivity;
import com.torteren.replacement.assistant.activity.ClearApksActivity;
import com.torteren.replacement.assistant.activity.ClearAppActivity;
import com.torteren.replacement.assistant.activity.WjActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.util.SDCardUtils;

@SuppressLint("NonConstantResourceId")
public class Tab3Frament extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.device_storage)
    TextView deviceStorage;
    @BindView(R.id.qib1)
    TextView qib1;

    /**
     * Holds the id of the last tapped tile until fragmentAdClose consumes it; the -1 written after
     * consumption matches no case.
     */
    private int clickedId = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }


    @Override
    protected void init() {
        showFeedAd(flFeed);
        updateBatteryInfo();
        deviceStorage.setText(SDCardUtils.getStorageInfo(mContext, 0));
    }

    @OnClick({R.id.qib1, R.id.qib_photo, R.id.qib_video, R.id.qib_audio, R.id.qib_word, R.id.qib_app, R.id.qib_yas})
    public void onClick(View view) {
        clickedId = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            // qib1 and any unlisted id match no case, so that tap shows the ad and navigates
            // nowhere.
            switch (clickedId) {
                case R.id.qib_photo:
                    // The photo, video and audio tiles open the same activity, told apart by the
                    // int 1, 2 or 3.
                    ClearActivity.start(mActivity, 1);
                    break;
                case R.id.qib_video:
                    ClearActivity.start(mActivity, 2);
                    break;
                case R.id.qib_audio:
                    ClearActivity.start(mActivity, 3);
                    break;
                case R.id.qib_app:
                    startActivity(new Intent(mContext, ClearAppActivity.class));
                    break;
                case R.id.qib_word:
                    startActivity(new Intent(mContext, WjActivity.class));
                    break;
                case R.id.qib_yas:
                    startActivity(new Intent(mActivity, ClearApksActivity.class));
                    break;
            }
            clickedId = -1;
        });

    }


    private void updateBatteryInfo() {
        BatteryManager batteryManager = (BatteryManager) mActivity.getSystemService(Context.BATTERY_SERVICE);
        int batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percent, so a value of 57
        // renders as the label followed by 57%.
        qib1.setText("电量 " + batteryCapacity + "%");
    }

}
