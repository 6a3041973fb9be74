/*
 * Handles the Yes button of the delete prompt by deleting the record's file from disk, dropping
 * the record from the owner's list, refreshing the adapter and closing the dialog.
 */
package com.beltevo.bestpianomusic;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

class DeleteConfirmListener implements View.OnClickListener {
    DeleteConfirmListener(RecordLongClickListener owner, int position, AlertDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new File(this.owner.items.get(this.position).getFilePath()).delete();
        // The position was captured when the long press opened the prompt, so it must still index
        // the same record here.
        this.owner.items.remove(this.position);
        this.owner.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
        // The placeholder view appears only once the last record is gone.
        if (this.owner.items.size() == 0)
            this.owner.emptyView.setVisibility(View.VISIBLE);
    }

    final RecordLongClickListener owner;
    final int position;
    final AlertDialog dialog;
}
