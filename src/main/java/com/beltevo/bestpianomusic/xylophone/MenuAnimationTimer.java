/*
 * Runs the menu's timed steps as a CountDownTimer whose behaviour is chosen by an action string.
 * Open and close requests run as one short timer whose finish starts a stepped timer, which
 * animates one menu button per tick from the last index down. Other actions take effect when the
 * timer finishes. Each tick records the time left and the action on the activity, so onRestart can
 * rebuild the timer.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.beltevo.bestpianomusic.R;

class MenuAnimationTimer extends CountDownTimer {
    final XylophoneActivity activity;
    final String action;

    MenuAnimationTimer(XylophoneActivity xylophoneActivity, long millis, long interval, String pendingAction) {
        super(millis, interval);
        this.activity = xylophoneActivity;
        this.action = pendingAction;
    }

    @Override
    public void onTick(long millis) {
        // This is stored before the action check, so actions with no tick work still leave state
        // that can be resumed.
        this.activity.remainingMillis = millis;
        this.activity.pendingAction = this.action;
        View view;
        Context context;
        int animRes;
        // The stepped timer allows one more step than there are buttons, so the extra tick arrives
        // with animIndex at -1 and this guard ignores it.
        if (this.action.equals("cae_boton") && this.activity.animIndex >= 0) {
            this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]).setVisibility(View.VISIBLE);
            this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]).clearAnimation();
            view = this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]);
            context = this.activity.getApplicationContext();
            animRes = R.anim.botones_menu;
        } else if (this.action.equals("sube_boton") && this.activity.animIndex >= 0) {
            this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]).setVisibility(View.INVISIBLE);
            this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]).clearAnimation();
            view = this.activity.findViewById(this.activity.menuButtonIds[this.activity.animIndex]);
            context = this.activity.getApplicationContext();
            animRes = R.anim.botones_menu_sube;
        } else {
            return;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
        this.activity.animIndex--;
    }

    @Override
    public void onFinish() {
        // Zero tells onRestart there is nothing to resume.
        this.activity.remainingMillis = 0;
        if (this.action.equals("abre_menu")) {
            this.activity.cancelTimer(this.activity.menuTimer);
            this.activity.animIndex = this.activity.menuButtonIds.length - 1;
            // With three buttons and stepDuration 100, this timer lasts 3 * 100 + 100 = 400 ms at
            // 100 ms intervals, and the buttons go 2, 1, 0.
            this.activity.menuTimer = this.activity.createTimer(this.activity.menuButtonIds.length * this.activity.stepDuration + this.activity.stepDuration, this.activity.stepDuration, "cae_boton");
            this.activity.menuTimer.start();
        } else if (this.action.equals("cierra_menu")) {
            this.activity.cancelTimer(this.activity.menuTimer);
            this.activity.animIndex = this.activity.menuButtonIds.length - 1;
            this.activity.menuTimer = this.activity.createTimer(this.activity.menuButtonIds.length * this.activity.stepDuration + this.activity.stepDuration, this.activity.stepDuration, "sube_boton");
            this.activity.menuTimer.start();
        } else if (!this.action.equals("compartir") && !this.action.equals("ayudar")) {
            if (this.action.equals("ver_mas")) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.facebook.com/sampledeveloper")));
            } else if (this.action.equals("apagar")) {
                this.activity.finish();
            } else if (this.action.equals("cae_boton")) {
                // This final pass leaves every button visible with no animation, whatever the
                // ticks managed to do.
                for (int i = 0; i < this.activity.menuButtonIds.length; i++) {
                    this.activity.findViewById(this.activity.menuButtonIds[i]).clearAnimation();
                    this.activity.findViewById(this.activity.menuButtonIds[i]).setVisibility(View.VISIBLE);
                }
            } else if (this.action.equals("sube_boton")) {
                for (int i = 0; i < this.activity.menuButtonIds.length; i++) {
                    this.activity.findViewById(this.activity.menuButtonIds[i]).clearAnimation();
                    this.activity.findViewById(this.activity.menuButtonIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
