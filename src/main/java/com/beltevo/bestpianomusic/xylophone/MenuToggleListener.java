/*
 * Opens or closes the menu from its arrow button, with menuOpen (0 closed, 1 open) as the state.
 * Either way it flips the arrow image and plays a press animation. It also cancels the current
 * menu timer so an earlier sequence stops animating buttons, then starts a one-step timer whose
 * finish begins the open or close sequence.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.beltevo.bestpianomusic.R;

class MenuToggleListener implements View.OnClickListener {
    final XylophoneActivity activity;

    MenuToggleListener(XylophoneActivity xylophoneActivity) {
        this.activity = xylophoneActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.menuOpen == 0) {
            ((ImageView) this.activity.findViewById(R.id.menu)).setImageResource(R.mipmap.flecha_arriba);
            this.activity.findViewById(R.id.menu).clearAnimation();
            this.activity.findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.onclic));
            this.activity.cancelTimer(this.activity.menuTimer);
            this.activity.menuTimer = this.activity.createTimer(this.activity.menuAnimDuration, this.activity.menuAnimDuration, "abre_menu");
            this.activity.menuTimer.start();
            this.activity.menuOpen = 1;
            return;
        }
        // This close branch also resets the arrow background and matches the activity's
        // closeMenuIfOpen, so a change to one should be made in the other.
        ImageView menuView = (ImageView) this.activity.findViewById(R.id.menu);
        menuView.setImageResource(R.mipmap.flecha_abajo);
        menuView.setBackgroundResource(R.drawable.transparencia);
        this.activity.findViewById(R.id.menu).clearAnimation();
        this.activity.findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.onclic));
        this.activity.cancelTimer(this.activity.menuTimer);
        this.activity.menuTimer = this.activity.createTimer(this.activity.menuAnimDuration, this.activity.menuAnimDuration, "cierra_menu");
        this.activity.menuTimer.start();
        this.activity.menuOpen = 0;
    }
}
