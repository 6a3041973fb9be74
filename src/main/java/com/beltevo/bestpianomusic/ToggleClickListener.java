/*
 * Click listener that only forwards the tap to Main_Activity.showAdOrOpenRecords; AdEventListener
 * opens the records once an ad closes.
 */
package com.beltevo.bestpianomusic;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final Main_Activity activity;

    ToggleClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAdOrOpenRecords();
    }
}
