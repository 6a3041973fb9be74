package com.beltevo.bestpianomusic;

import android.content.DialogInterface;

/**
 * The "remind me later" button. It finishes the activity without writing a preference, so the
 * prompt comes back next time.
 */
class RemindLaterClickListener implements DialogInterface.OnClickListener {
    final Splash_Activity.RatingPrompt prompt;

    RemindLaterClickListener(Splash_Activity.RatingPrompt ratingPrompt) {
        prompt = ratingPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        prompt.finishActivity();
    }
}
