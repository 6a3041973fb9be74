/*
 * Shows the splash screen's banner ad view once an ad loads; a failed load only defers to the base
 * listener and leaves the view's visibility unchanged.
 */
package com.beltevo.bestpianomusic;

import android.view.View;

class SplashAdListener extends com.google.android.gms.ads.AdListener {
    SplashAdListener(Splash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.adView.setVisibility(View.VISIBLE);
    }

    final Splash_Activity activity;
}
