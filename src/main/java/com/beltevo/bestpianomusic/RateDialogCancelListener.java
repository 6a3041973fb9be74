/*
 * Finishes the host activity when the rating dialog is cancelled, storing no preference, so the
 * prompt can appear again on a later exit.
 */
package com.beltevo.bestpianomusic;

import android.content.DialogInterface;

class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    final Splash_Activity.RatingPrompt prompt;

    RateDialogCancelListener(Splash_Activity.RatingPrompt ratingPrompt) {
        prompt = ratingPrompt;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        prompt.finishActivity();
    }
}
