package com.beltevo.bestpianomusic;

class SplashVideoListener extends com.google.android.gms.ads.l.a_2 {
    final Splash_Activity activity;

    SplashVideoListener(Splash_Activity splash_Activity) {
        this.activity = splash_Activity;
    }

    @Override
    public void a() {
        this.activity.refreshButton.setEnabled(true);
        this.activity.videoStatusText.setText("Video status: Video playback has ended.");
        super.a();
    }
}
