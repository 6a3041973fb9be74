/*
 * Ad listener for the splash screen: when the ad is closed, it first runs the splash activity's
 * pending action and then loads the next interstitial.
 */
package com.beltevo.bestpianomusic;

class SplashAdListener2 extends com.google.android.gms.ads.AdListener {
    final Splash_Activity activity;

    SplashAdListener2(Splash_Activity splash_Activity) {
        this.activity = splash_Activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.launchPendingAction();
        this.activity.loadInterstitial();
    }
}
