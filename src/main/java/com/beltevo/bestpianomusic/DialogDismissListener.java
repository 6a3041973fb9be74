/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.beltevo.bestpianomusic;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShowAboutListener owner;
    final AlertDialog dialog;

    DialogDismissListener(ShowAboutListener showAboutListener, AlertDialog alertDialog) {
        owner = showAboutListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
