/** Stand-in for the ad SDK (not served by any registry here). It shows no ads: the SDK starts, and every ad load answers with its error callback. Only the members this app calls. */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/** A loaded splash ad (none is ever loaded here). */
public interface CSJSplashAd {
    int getInteractionType();

    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
