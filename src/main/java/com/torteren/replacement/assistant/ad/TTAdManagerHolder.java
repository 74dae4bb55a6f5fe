package com.torteren.replacement.assistant.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.replacement.assistant.App;
import com.torteren.replacement.assistant.R;

/**
 * Starts the ad SDK and keeps the personalized-ads switch. The switch is stored in
 * SharedPreferences, so it survives restarts, and it is handed to the SDK in every config.
 */
public class TTAdManagerHolder {

    private static final String SP_NAME = "ad_setting";
    private static final String KEY_NOTICE = "personalized_ad";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化广告SDK，结果通过 callback 返回
     */
    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), buildConfig());
        TTAdSdk.start(callback);
    }

    public static boolean isInitAndReady() {
        return TTAdSdk.isSdkReady();
    }

    /**
     * 个性化推荐是否开启，默认开启
     */
    public static boolean getNoticeState() {
        return getSp().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        getSp().edit().putBoolean(KEY_NOTICE, open).apply();
        // A running SDK gets the new switch at once; otherwise the next init reads it.
        if (isInitAndReady()) {
            TTAdSdk.updateAdConfig(buildConfig());
        }
    }

    private static TTAdConfig buildConfig() {
        // personal_ads_type: "1" allows personalized ads, "0" turns them off.
        String data = "[{\"name\":\"personal_ads_type\",\"value\":\"" + (getNoticeState() ? "1" : "0") + "\"}]";
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(App.getContext().getString(R.string.app_name))
                .data(data)
                .build();
    }

    private static SharedPreferences getSp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
