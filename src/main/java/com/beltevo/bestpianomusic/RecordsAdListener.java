package com.beltevo.bestpianomusic;

/**
 * Forwards the interstitial ad's close event to the records window's onInterstitialDismissed
 * handler.
 */
class RecordsAdListener extends com.google.android.gms.ads.AdListener {
    RecordsAdListener(Records_Window window) {
        this.window = window;
    }

    @Override
    public void onAdClosed() {
        this.window.onInterstitialDismissed();
    }

    final Records_Window window;
}
