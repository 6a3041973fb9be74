package com.beltevo.bestpianomusic;

class SplashAdListener extends com.google.android.gms.ads.b_2 {
    SplashAdListener(Splash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
    }

    @Override
    public void d() {
        super.d();
        this.activity.adView.setVisibility(0);
    }

    final Splash_Activity activity;
}
