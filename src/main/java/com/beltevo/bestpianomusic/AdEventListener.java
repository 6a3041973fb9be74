package com.beltevo.bestpianomusic;

class AdEventListener extends com.google.android.gms.ads.b_2 {
    final Main_Activity activity;

    AdEventListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.openRecords();
    }
}
