/*
 * Runs the app's start screen. It loads an ad configuration from the server and stores it in
 * static fields of AdConfig and AdActivity. It then either shows a splash ad or opens MainActivity
 * straight away. init picks one of two config requests; both retry on error using the shared
 * loadCount and both end in showMain. showMain waits 500 ms and then, unless ads are disabled,
 * starts Umeng and the ad SDK and calls loadSplashAd. After configuration the screen is left
 * through goToMainActivity.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.replacement.assistant.MainActivity;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.ad.AdConfig;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.torteren.replacement.assistant.ad.UIUtils;
import com.torteren.replacement.assistant.base.BaseActivity;
import com.torteren.replacement.assistant.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Timeout in milliseconds passed to loadSplashAd, so the SDK gets five seconds to deliver the
     * splash ad.
     */
    private static final int AD_TIME_OUT = 5000;
    /**
     * Holds the splash ad view; LauncherActivity_ViewBinding fills it in, and it is made visible
     * only after a splash ad has rendered.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Attempt counter shared by the retries of queryAdMethod and initAdConfig. Starting at 1, a
     * failed request retries while the count is 1 or 2, so at most three requests are made before
     * showMain runs anyway.
     */
    private int           loadCount   = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature throws once content has been added to the window, so the title-bar
        // removal and fullscreen flags are set before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        int flags = getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 解决再次点击应用重复桌面图标重新启动页面
            finish();
            return;
        }
        // Resets static state in AdActivity at each launch so that values left over from earlier
        // use in the same process do not carry over.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;

        // With an app id other than "1" and a non-empty splash code id, the config is fetched
        // keyed by that app id. Otherwise queryAdMethod fetches it by a fixed key and also fills
        // in the ad ids.
        if (!"1".equals(AdConfig.getAdAppId()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        } else {
            queryAdMethod();
        }
    }

    private void initUmeng() {
        // Only showMain calls this, and only when ads are enabled; the channel passed to Umeng
        // comes from a string resource, and a start_app event is reported right after.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition(0, 0) right after super.finish suppresses the exit animation,
        // so the handoff to MainActivity shows no transition.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
        // An empty splash code id forces ads off here, whatever the server returned, so the SDK is
        // not started without a slot to load.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // The no-argument Handler binds to the calling thread's looper. showMain is reached from
        // Rx callbacks delivered on the main thread, so this delayed block runs on the UI thread.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        // isShowSplashAd was decided in the config callbacks. Without a splash,
                        // navigation is wrapped in runOnUiThread because it starts an activity and
                        // touches views.
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }

                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");

                        // Marks ads disabled in the shared AdConfig state before leaving, since
                        // the SDK did not start.
                        AdConfig.adDisable = true;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });

                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);

    }

    private void queryAdMethod() {
        // Fetches the config by a fixed key. RxLife.toMain delivers results on the main thread and
        // ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "yfhecv.com.uzloxkjmtw")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a code of 200 with a non-null obj map fills in the ad ids and
                        // options; any other reply only sets adDisable from closeAd.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                // Each slot id is read from its own map key as named here; a
                                // missing key stores null into AdConfig.
                                AdConfig.setAdAppId(map.get("appName"));
                                AdConfig.setSplashCodeId(map.get("huawei"));
                                AdConfig.setVideoCodeId(map.get("vivo"));
                                AdConfig.setDialogCodeId(map.get("xiaomi"));
                                AdConfig.setBannerCodeId(map.get("oppo"));
                                AdConfig.setFeedCodeId(map.get("three"));
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }

                                // vacation starts from the model value and is replaced only when
                                // adMode is "1" to "5". For example, adMode "4" gives 4, while "7"
                                // or a missing key leaves the model value.
                                AdConfig.vacation = adConfigModel.getVacation();
                                String type = map.get("adMode");
                                if ("1".equals(type)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(type)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(type)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(type)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(type)) {
                                    AdConfig.vacation = 5;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is read as minutes and converted to
                                        // milliseconds: "3" becomes 3 * 60 * 1000 = 180000. A
                                        // value that does not parse is logged, and AdDelay keeps
                                        // its previous value.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String zol = map.get("zol");
                                // A splash is shown when zol is empty and vacation is not 3;
                                // otherwise it is suppressed only when AdConfig.isHuawei() is
                                // true. For example, an empty zol with vacation 3 still shows it
                                // where isHuawei() is false.
                                if (TextUtils.isEmpty(zol) && AdConfig.vacation != 3) {
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei())
                                        AdConfig.isShowSplashAd = false;
                                    else
                                        AdConfig.isShowSplashAd = true;
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }

                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Runs for every reply, so a non-200 code still continues into the main
                        // flow.
                        showMain();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the same request is retried until loadCount passes 2; after
                        // that the flow continues with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdConfig() {
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAdAppId());
        // Same endpoint as queryAdMethod but keyed by the stored app id. This request leaves the
        // slot ids as they are and only updates the disable flag, vacation, AdDelay and
        // isShowSplashAd.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i("广告TAG", "http--" + adConfigModel.toString());
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                // Ads are turned off when status is "0" and the entry keyed by
                                // this build's channel string equals "2.1.3", ignoring case.
                                // Either condition alone leaves adDisable unchanged.
                                if ("0".equals(map.get("status")) &&
                                        "2.1.3".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                }

                                // Inside this branch, closeAd can only turn ads off; nothing here
                                // sets adDisable back to false.
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                AdConfig.vacation = adConfigModel.getVacation();
                                String type = map.get("adMode");
                                if ("1".equals(type)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(type)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(type)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(type)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(type)) {
                                    AdConfig.vacation = 5;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String zol = map.get("zol");
                                if (TextUtils.isEmpty(zol) && AdConfig.vacation != 3) {
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei())
                                        AdConfig.isShowSplashAd = false;
                                    else
                                        AdConfig.isShowSplashAd = true;
                                }

                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // showMain follows every reply, whether or not the code was 200.
                        showMain();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries this same keyed request. The loadCount limit is shared with
                        // queryAdMethod, but init starts only one of the two per launch.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    final void loadSplashAd() {
        // Does nothing unless TTAdManagerHolder reports the SDK initialized and ready; this is
        // called from the SDK start success callback in showMain.
        if (!TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(display);
        // Two sizes are requested: the express view size in dp and the image size in pixels.
        // heightDp is derived from the same pixel height through UIUtils.px2dip, so both describe
        // one screen area.
        int widthPixels = UIUtils.getScreenWidthInPx(this);
        int heightPixels = UIUtils.getScreenHeight(this);
        float widthDp = UIUtils.getScreenWidthDp(this);
        float heightDp = UIUtils.px2dip(this, heightPixels);
        Log.d("广告TAG", "loadSplashAd--" + widthDp + "--" + heightDp + "--" + widthPixels + "--" + heightPixels);

        // By the time this runs, showMain has already forced ads off for an empty splash code id,
        // so the id set here is non-empty.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(widthPixels, heightPixels)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        MobclickAgent.onEvent(this, "start_load_splash", "广告位:" +
                AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + widthDp + "*" + heightDp +
                "-Image尺寸" + widthPixels + "*" + heightPixels);
        // Load and render are reported separately. Load success only logs and render success shows
        // the ad. A load or render failure, or the ad closing, leads to goToMainActivity, and
        // AD_TIME_OUT bounds the wait.
        TTAdManagerHolder.get().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(LauncherActivity.this, "splash_load_success", "交互类型：" +
                                csjSplashAd.getInteractionType());
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        MobclickAgent.onEvent(LauncherActivity.this, "splash_load_fail",
                                AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                        Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                        goToMainActivity();
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // A null ad is ignored, leaving navigation to the other callbacks.
                        if (csjSplashAd == null) {
                            return;
                        }
                        // The container is made visible before the SDK places the splash view
                        // inside it.
                        mSplashContainer.setVisibility(View.VISIBLE);
                        csjSplashAd.showSplashView(mSplashContainer);
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                MobclickAgent.onEvent(LauncherActivity.this, "render_success");
                                Log.d("广告TAG", "onAdShow");
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                MobclickAgent.onEvent(LauncherActivity.this, "render_click");
                                Log.d("广告TAG", "onAdClicked");
                            }

                            // The close type i is only reported; any close continues to
                            // MainActivity.
                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                                MobclickAgent.onEvent(LauncherActivity.this, "render_close", "关闭类型:" + i);
                                goToMainActivity();
                            }
                        });
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_fail", "" +
                                csjAdError.getCode() + ":" + csjAdError.getMsg());
                        Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                        goToMainActivity();
                    }
                }, AD_TIME_OUT);
    }

    /**
     * Reached from several callbacks. Each call starts MainActivity, empties the splash container
     * so the ad view is detached, and finishes through the overridden finish with no exit
     * animation.
     */
    final void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking pairs this onResume call with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
