/*
 * Shows one kind of device information chosen by a "type" extra: 1 for CPU, 2 for storage, 0 for
 * all device info. start builds the intent, and init sets the top bar title and fills the text
 * from DeviceInfoUtils.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.util.DeviceInfoUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShowPhoneActivity extends AdActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_show;
    }

    public static void start(Context context,int type){
        Intent starter = new Intent(context, ShowPhoneActivity.class);
        starter.putExtra("type",type);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        // Filled with all device info first, so a type other than 0, 1 or 2 keeps this text and
        // gets no title from the switch.
        title.setText(DeviceInfoUtils.getDeviceAllInfo(activity));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // A missing extra reads as 0, the full device info.
        int type =  getIntent().getIntExtra("type",0);
        switch (type){
            case 1:
                topbar.setTitle("CPU信息");
                title.setText(DeviceInfoUtils.getCpuInfo());
                break;
            case 2:
                topbar.setTitle("存储信息");
                title.setText(DeviceInfoUtils.getDeviceStorage(activity));
                break;
            case 0:
                topbar.setTitle("手机信息");
                title.setText(DeviceInfoUtils.getDeviceAllInfo(activity));
        }
    }
}
