/*
 * Base activity that filters ad requests through the AdConfig switches (adDisable, vacation mode,
 * Huawei channel) and passes the rest to the AdManager singleton. Each instance is registered with
 * EventBus from onCreate to onDestroy so it receives close events. The static curVideoClass
 * records which page asked for a reward video, so only that page runs its close callback. The
 * static lastShowDialog is shared by every subclass and limits second-page ads to one round per
 * AdDelay.
 */
package com.torteren.replacement.assistant.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torteren.replacement.assistant.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, compared with the time elapsed since lastShowDialog.
     */
    public static long AdDelay = 60 * 60 * 1000; // 每次显示广告后1小时间才可以继续弹出广告

    protected boolean isShowDialog = false;

    public static boolean onlyOneVideo = true;

    /**
     * AdActivity stores a bare class name here, while AdFragment appends hashCode, so a fragment's
     * request never matches an activity's check.
     */
    public static String curVideoClass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus needs the @Subscribe methods below, and
        // every subclass inherits them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示奖励广告,每次点击显示一次广告
     */
    public void showVideoAd() {
        // With ads disabled, the callback runs at once, so callers go on as if the video had been
        // watched.
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        // Set before the show call so that adClose can match the later close event to this class.
        curVideoClass = getClass().getName();
        // In VACATION_HOLIDAY the video is shown even on the isHuawei() channel,
        // which otherwise goes straight to the callback.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY){
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }else if(AdConfig.isHuawei()){ //华为没有奖励视频
            adCloseCallBack();
        }else {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }
    }

    /**
     * 显示全屏广告
     */
    private void loadDialogAd() {
        // Examples: vacation WORKING shows no dialog anywhere, NOPOPAD shows none only on the
        // Huawei channel, and OFF_WORK on Huawei still shows one.
        if ((AdConfig.vacation == AdConfig.VACATION_WORKING) || (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)){
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /**
     * 显示banner广告
     * @param container bannerContainer
     */
    private void showBannerAd(ViewGroup container){
        // The banner is skipped only when the Huawei channel and NOBANNERAD hold together.
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD){
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(container);
    }

    /**
     * 二级页面展示双banner
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup bannerContainer, ViewGroup adExpContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        // lastShowDialog starts at 0, so the first call passes. It is stamped before loadDialogAd,
        // so even a dialog that loadDialogAd suppresses starts the one-hour wait.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            // In WORKING mode only bannerContainer gets an ad, and adExpContainer stays empty.
            if (AdConfig.vacation != AdConfig.VACATION_WORKING){
                showBannerAd(adExpContainer);
            }
            showBannerAd(bannerContainer);
        }
    }

    /**
     * 显示单个广告
     * @param container container
     */
    protected void showSecondPageAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        // Checked before the throttle, so a suppressed banner does not use up the hour window.
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD){
            return;
        }
        // The same timestamp is used by the other second-page methods, so any one of them blocks
        // the rest for an hour.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            AdManager.getInstance().setActivity(this).showBannerBottom(container);
        }
    }

    /**
     * 二级页面展示一个banner
     * @param bannerContainer
     */
    protected void showSecondPage_OneBanner(ViewGroup bannerContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(bannerContainer);
        }
    }

    /**
     * Only adDisable gates feed ads here. No vacation rule or throttle applies.
     */
    protected void showFeedAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).loadExpressAd(container);
    }

    /**
     * 视频广告关闭
     *
     * @param event 关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Two live instances of one class both match, but the first handler to run clears the
        // field, so the second sees null.
        if (this.getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    /**
     * Dialog广告关闭
     *
     * @param event 关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 激励广告关闭回调
     */
    protected void adCloseCallBack() {

    }

    /**
     * Epoch milliseconds of the last second-page ad round, shared across all subclasses.
     */
    public static long lastShowDialog;
    public static long lastWatchVideo;
}
