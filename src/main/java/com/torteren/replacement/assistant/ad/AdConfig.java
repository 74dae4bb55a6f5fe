/*
 * Static, process-wide ad settings: on/off switches, the vacation mode that AdActivity and
 * AdFragment test, and per-slot ad code ids with setters that replace the defaults at runtime.
 * isHuawei reads the channel string resource through App.getContext() on every call, so the App
 * context must exist before any ad check runs.
 */
package com.torteren.replacement.assistant.ad;

import android.text.TextUtils;

import com.torteren.replacement.assistant.App;
import com.torteren.replacement.assistant.R;

public class AdConfig {

    /**
     * Modes are compared with == against vacation. In AdActivity, WORKING suppresses dialog ads
     * and the extra banner, while NOPOPAD and NOBANNERAD only take effect on the Huawei channel.
     */
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;

    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;

    public static boolean isShowSplashAd = true;        //是否显示开屏广告
    public static boolean isShowAd = true;              //是否显示广告
    public static boolean adDisable = false;            //关闭广告

    /**
     * Holds one of the VACATION_ values.
     */
    public static int vacation = VACATION_OFF_WORK;

    public static final String AD_LOG_TAG = "广告TAG";
    private static String AD_APP_ID = "YOUR_AD_APP_ID";
    private static String SplashCodeId = "890184450";
    private static String SplashCodeId_other = "";
    private static String BannerCodeId = "961462303";
    private static String FeedCodeId = "961462300";
    private static String VideoCodeId = "961462317";
    private static String DialogCodeId = "961462314";

    private static String BannerCodeId_600x150 = "";

    public static String UmengId = "YOUR_UMENG_APP_KEY";


    public static String getAdAppId() {
        return AD_APP_ID;
    }
    /**
     * The Huawei channel always gets SplashCodeId. Other channels get SplashCodeId_other once it
     * is non-empty, since TextUtils.isEmpty treats null and "" alike, and SplashCodeId otherwise.
     */
    public static String getSplashCodeId() {

        if (isHuawei()) return SplashCodeId;
        if(!TextUtils.isEmpty(SplashCodeId_other)){
            return SplashCodeId_other;
        }else{
            return SplashCodeId;
        }
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * Returned as stored, with no fallback to BannerCodeId, unlike getSplashCodeId.
     */
    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }


    public static void setAdAppId(String mAD_APP_ID) {
        AD_APP_ID = mAD_APP_ID;
    }

    /**
     * Changes only the primary id. Non-Huawei channels still prefer SplashCodeId_other whenever it
     * is non-empty.
     */
    public static void setSplashCodeId(String mSplashCodeId) {
        SplashCodeId = mSplashCodeId;
    }

    public static void setVideoCodeId(String VideoCodeId) {
        AdConfig.VideoCodeId = VideoCodeId;
    }

    public static void setDialogCodeId(String DialogCodeId) {
        AdConfig.DialogCodeId = DialogCodeId;
    }

    public static void setBannerCodeId(String BannerCodeId) {
        AdConfig.BannerCodeId = BannerCodeId;
    }

    /**
     * @param adCodeId 广告codeid
     */
    public static void setBannerCodeId_600x150(String adCodeId) {
        BannerCodeId_600x150 = adCodeId;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String FeedCodeId) {
        AdConfig.FeedCodeId = FeedCodeId;
    }

    public static boolean isHuawei(){
        // The literal is on the left, so a null resource string yields false. The match is
        // case-sensitive.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }
}
