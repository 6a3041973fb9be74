/*
 * Video callback for the splash screen: when playback ends, it re-enables the refresh button and
 * shows an ended status before passing the event to the base callbacks.
 */
package com.beltevo.bestpianomusic;

class SplashVideoListener extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    final Splash_Activity activity;

    SplashVideoListener(Splash_Activity splash_Activity) {
        this.activity = splash_Activity;
    }

    @Override
    public void onVideoEnd() {
        this.activity.refreshButton.setEnabled(true);
        this.activity.videoStatusText.setText("Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}
