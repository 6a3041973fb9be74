/*
 * Re-enables the splash screen's refresh button when a native ad request fails, so the user can
 * request another ad after requestNativeAd disabled it.
 */
package com.beltevo.bestpianomusic;

import com.google.android.gms.ads.AdListener;

class AdLoadFailedListener extends AdListener {
    final Splash_Activity activity;

    AdLoadFailedListener(Splash_Activity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.refreshButton.setEnabled(true);
    }
}
