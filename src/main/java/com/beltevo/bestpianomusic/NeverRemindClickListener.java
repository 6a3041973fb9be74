/*
 * Handles the rating dialog's no-thanks button; RatingPrompt.neverRemind stores the never-remind
 * flag and finishes the host activity.
 */
package com.beltevo.bestpianomusic;

import android.content.DialogInterface;

class NeverRemindClickListener implements DialogInterface.OnClickListener {
    final Splash_Activity.RatingPrompt prompt;

    NeverRemindClickListener(Splash_Activity.RatingPrompt ratingPrompt) {
        prompt = ratingPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        prompt.neverRemind();
    }
}
