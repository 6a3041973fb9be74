/*
 * Google Mobile Ads listener that calls Main_Activity.openRecords each time an ad is closed.
 */
package com.beltevo.bestpianomusic;

class AdEventListener extends com.google.android.gms.ads.AdListener {
    final Main_Activity activity;

    AdEventListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openRecords();
    }
}
