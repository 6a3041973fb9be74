/*
 * Toggles the activity between lock task mode and normal mode on each click. It asks the system
 * for the current mode instead of keeping a flag, and swaps the lock icon to show the new state.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beltevo.bestpianomusic.R;

class LockClickListener implements View.OnClickListener {
    final XylophoneActivity activity;

    LockClickListener(XylophoneActivity xylophoneActivity) {
        this.activity = xylophoneActivity;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onClick(View view) {
        if (!((ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE)).isInLockTaskMode()) {
            this.activity.startLockTask();
            this.activity.lockIcon.setImageResource(R.drawable.lock);
        } else {
            this.activity.stopLockTask();
            this.activity.lockIcon.setImageResource(R.drawable.unlock);
        }
    }
}
