/*
 * Wraps the ad SDK: it builds an AdSlot for each ad kind from AdConfig code ids and the screen
 * size, loads it through TTAdManagerHolder, and shows it or puts it in a container. One shared
 * instance holds the current activity, which every load uses for sizes and the SDK, so setActivity
 * has to come first. Full-screen kinds report their end through EventBus on close, video error,
 * load error or an unready SDK. Banner and feed ads only fill a container and report nothing.
 */
package com.torteren.replacement.assistant.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows ads for the activity last given to setActivity. A reward video that closes or
 * cannot be loaded posts ADCloseEvent, and a dialog ad posts ADDialogCloseEvent, so the screen
 * waiting for it always goes on.
 */
public class AdManager {

    /**
     * Created lazily on the first getInstance and then returned by every later call.
     */
    private static AdManager instance;

    /**
     * Replaced on each setActivity; loads already started keep the activity they copied into act.
     */
    private Activity activity;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns this so calls chain, as in getInstance().setActivity(a).loadExpressAd(c).
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 全屏视频广告
     *
     * @param closeEvent true 时关闭或加载失败后也发送 ADCloseEvent
     */
    public void loadFullVideoAd(boolean closeEvent) {
        // With false the close event is null, and postEvent then posts nothing on close or error.
        loadFullScreenAd(closeEvent ? new ADCloseEvent() : null);
    }

    /**
     * 插屏广告，关闭或失败后发送 ADDialogCloseEvent
     */
    public void loadDialogAdNew() {
        loadFullScreenAd(new ADDialogCloseEvent());
    }

    /**
     * 激励视频。看过一次后，AdDelay 时间内不再弹出，直接当作已关闭。
     */
    public void showVideoAdOnce() {
        // AdDelay is compared with a millisecond difference, so it is in ms; with AdDelay 60000, a
        // video requested 30 s after the last close is skipped and counted as closed.
        if (AdActivity.onlyOneVideo && System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            EventBus.getDefault().post(new ADCloseEvent());
            return;
        }
        // When the SDK is not ready, the waiting screen gets ADCloseEvent at once instead of an
        // ad.
        if (!TTAdManagerHolder.isInitAndReady()) {
            EventBus.getDefault().post(new ADCloseEvent());
            return;
        }
        // Copied so the ad loads and shows in the activity current at this call, even if
        // setActivity changes before the SDK answers.
        final Activity act = activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(act),
                        UIUtils.px2dip(act, UIUtils.getScreenHeight(act)))
                .build();
        TTAdManagerHolder.get().createAdNative(act).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, "reward onError--" + code + "--" + message);
                EventBus.getDefault().post(new ADCloseEvent());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        // Only a normal close stamps lastWatchVideo; a video error sends the event
                        // without starting the AdDelay window.
                        AdActivity.lastWatchVideo = System.currentTimeMillis();
                        EventBus.getDefault().post(new ADCloseEvent());
                    }

                    @Override
                    public void onVideoError() {
                        EventBus.getDefault().post(new ADCloseEvent());
                    }
                });
                ad.showRewardVideoAd(act);
            }
        });
    }

    /**
     * 底部banner广告，宽度为屏幕宽度，宽高比 600:150
     */
    public void showBannerBottom(ViewGroup container) {
        if (!TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        float widthDp = UIUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(widthDp, widthDp * 150 / 600)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, expressListener(container));
    }

    /**
     * 信息流广告，高度 0 表示随内容自适应
     */
    public void loadExpressAd(ViewGroup container) {
        if (!TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, expressListener(container));
    }

    /**
     * The full-screen video and the dialog ad both use the dialog code id; they differ only in
     * which event, if any, is posted at the end.
     */
    private void loadFullScreenAd(final Object closeEvent) {
        if (!TTAdManagerHolder.isInitAndReady()) {
            postEvent(closeEvent);
            return;
        }
        final Activity act = activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getDialogCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(act),
                        UIUtils.px2dip(act, UIUtils.getScreenHeight(act)))
                .build();
        TTAdManagerHolder.get().createAdNative(act).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, "fullScreen onError--" + code + "--" + message);
                // A load error ends the ad the same way a close does, so the caller's event is
                // still posted.
                postEvent(closeEvent);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        postEvent(closeEvent);
                    }
                });
                ad.showFullScreenVideoAd(act);
            }
        });
    }

    /**
     * The first loaded ad replaces whatever the container held.
     */
    private TTAdNative.NativeExpressAdListener expressListener(final ViewGroup container) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged, and the container keeps what it showed before.
                Log.d(AdConfig.AD_LOG_TAG, "express onError--" + code + "--" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                // render is called only after the ad view has been added to the container.
                ad.render();
            }
        };
    }

    /**
     * Null means the caller wants no event, which is what loadFullVideoAd(false) passes.
     */
    private static void postEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
