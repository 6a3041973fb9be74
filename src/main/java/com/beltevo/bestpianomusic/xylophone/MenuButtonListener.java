/*
 * Handles clicks on the menu buttons by matching the clicked view's id against menuButtonIds to
 * get an index. Each match plays a press animation, cancels any running menu timer and starts a
 * one-step timer of menuAnimDuration. That timer's finish carries out the chosen action, so the
 * effect follows the press animation.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.beltevo.bestpianomusic.R;

class MenuButtonListener implements View.OnClickListener {
    final XylophoneActivity activity;

    MenuButtonListener(XylophoneActivity xylophoneActivity) {
        this.activity = xylophoneActivity;
    }

    @Override
    public void onClick(View view) {
        for (int index = 0; index < this.activity.menuButtonIds.length; index++) {
            if (view.getId() == this.activity.menuButtonIds[index]) {
                this.activity.findViewById(this.activity.menuButtonIds[index]).startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.onclic));
                this.activity.cancelTimer(this.activity.menuTimer);
                // An index with no case below keeps the empty action, which the timer's finish
                // ignores.
                String action = "";
                // Index 0 shares at once: it hides all buttons, marks the menu closed and opens a
                // chooser with a store listing link built from the package name. Its timer action
                // has no finish effect.
                if (index == 0) {
                    for (int btnId : this.activity.menuButtonIds) {
                        this.activity.findViewById(btnId).clearAnimation();
                        this.activity.findViewById(btnId).setVisibility(View.INVISIBLE);
                    }
                    this.activity.menuOpen = 0;
                    String appPackage = this.activity.getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String title = this.activity.getString(R.string.app_name);
                    String name = this.activity.getString(R.string.comparte);
                    String via = this.activity.getString(R.string.via);
                    String linkText = name + " https://play.google.com/store/apps/details?id=" + appPackage;
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, linkText);
                    this.activity.startActivity(Intent.createChooser(shareIntent, via));
                    action = "compartir";
                } else if (index == 1) {
                    action = "ver_mas";
                } else if (index == 2) {
                    action = "apagar";
                }
                this.activity.menuTimer = this.activity.createTimer(this.activity.menuAnimDuration, this.activity.menuAnimDuration, action);
                this.activity.menuTimer.start();
                // The loop stops at the first match; a view whose id is not in menuButtonIds does
                // nothing.
                return;
            }
        }
    }
}
