/*
 * Receives each native ad loaded for the splash screen, releases the ad it replaces and shows the
 * new one. It inflates the ad_unified layout, has Splash_Activity bind the ad's assets into it,
 * swaps it into the placeholder frame, then hides the preview image and reveals the native ad
 * container.
 */
package com.beltevo.bestpianomusic;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Splash_Activity activity;

    NativeAdLoadedListener(Splash_Activity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAd previousAd = activity.nativeAd;
        // The old ad is destroyed before the field is overwritten, because
        // Splash_Activity.onDestroy only destroys the ad held at that moment.
        if (previousAd != null) {
            previousAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout adplaceholder = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        activity.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        // Clearing the frame first keeps at most one ad view in it when a newer ad arrives.
        adplaceholder.removeAllViews();
        adplaceholder.addView(unifiedNativeAdView);
        activity.previewImage.setVisibility(View.GONE);
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
