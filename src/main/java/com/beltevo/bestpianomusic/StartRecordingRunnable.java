/*
 * Writes the held activity's recordPosition into its recordTimeText as zero-padded minutes and
 * seconds, reading both fields each time it runs.
 */
package com.beltevo.bestpianomusic;

import java.util.Locale;

class StartRecordingRunnable implements Runnable {
    final Main_Activity activity;

    StartRecordingRunnable(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the seconds counted so far as mm:ss
        int seconds = activity.recordPosition;
        // For example, 125 gives 02:05.
        activity.recordTimeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
