// Stand-in for Google's mobile ads SDK: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

// A native ad: a() destroys it, b() to k() are its advertiser, body, call to action, headline, icon, price,
// star rating, store and video. The AdLoader never delivers one.
public abstract class UnifiedNativeAd {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract String h();

    public abstract Double i();

    public abstract String j();

    public abstract VideoController k();

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
