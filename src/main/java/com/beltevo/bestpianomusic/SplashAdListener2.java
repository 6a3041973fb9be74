package com.beltevo.bestpianomusic;

class SplashAdListener2 extends com.google.android.gms.ads.b_2 {
    final Splash_Activity activity;

    SplashAdListener2(Splash_Activity splash_Activity) {
        this.activity = splash_Activity;
    }

    @Override
    public void a() {
        this.activity.launchPendingAction();
        this.activity.loadInterstitial();
    }
}
