/*
 * Opens a Yes/No delete prompt when a record row is long-pressed. Yes goes to
 * DeleteConfirmListener with the pressed position and No to DeleteCancelListener, and both close
 * the same dialog.
 */
package com.beltevo.bestpianomusic;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
    RecordLongClickListener(Records_Window window, List<Record> items, RecordsAdapter adapter, TextView emptyView) {
        this.window = window;
        this.items = items;
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.window);
        View promptView = LayoutInflater.from(this.window.getApplicationContext()).inflate(R.layout.prompt_window, null);
        builder.setView(promptView);
        AlertDialog dialog = builder.create();
        dialog.show();
        ((TextView) promptView.findViewById(R.id.window_title)).setText("Do you want to delete this File?");
        ((Button) promptView.findViewById(R.id.yesBtn)).setOnClickListener(new DeleteConfirmListener(this, position, dialog));
        ((Button) promptView.findViewById(R.id.noBtn)).setOnClickListener(new DeleteCancelListener(this, dialog));
        // Returning false reports the long press as not consumed.
        return false;
    }

    final Records_Window window;
    /**
     * DeleteConfirmListener reaches the list, adapter and empty view through its owner reference.
     * They must be the same ones the ListView displays, or deletions will not show.
     */
    final List<Record> items;
    final RecordsAdapter adapter;
    final TextView emptyView;
}
