/*
 * Handles the rating dialog's rate-now button; RatingPrompt.rateNow opens the store page and
 * records that the app was rated.
 */
package com.beltevo.bestpianomusic;

import android.content.DialogInterface;

class RateNowClickListener implements DialogInterface.OnClickListener {
    final Splash_Activity.RatingPrompt prompt;

    RateNowClickListener(Splash_Activity.RatingPrompt ratingPrompt) {
        prompt = ratingPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        prompt.rateNow();
    }
}
