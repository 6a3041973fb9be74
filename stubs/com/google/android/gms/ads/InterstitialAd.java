// Stand-in for Google's mobile ads SDK: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

// Never loaded, so the app goes straight on where it would have shown one.
public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fail(adListener);
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
