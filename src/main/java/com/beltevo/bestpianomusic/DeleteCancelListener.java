/*
 * Handles the No button of the delete prompt by dismissing that dialog, leaving the record list
 * and the file on disk untouched.
 */
package com.beltevo.bestpianomusic;

import android.app.AlertDialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    DeleteCancelListener(RecordLongClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    final RecordLongClickListener owner;
    final AlertDialog dialog;
}
