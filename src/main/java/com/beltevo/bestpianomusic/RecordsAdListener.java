package com.beltevo.bestpianomusic;

class RecordsAdListener extends com.google.android.gms.ads.b_2 {
    RecordsAdListener(Records_Window window) {
        this.window = window;
    }

    @Override
    public void a() {
        this.window.onInterstitialDismissed();
    }

    final Records_Window window;
}
