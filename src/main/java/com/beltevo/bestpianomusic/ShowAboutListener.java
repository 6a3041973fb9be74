/*
 * Shows the about_window layout in an AlertDialog and makes its okbtn button close the dialog
 * through DialogDismissListener.
 */
package com.beltevo.bestpianomusic;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

class ShowAboutListener implements View.OnClickListener {
    final Main_Activity activity;

    ShowAboutListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
        View dialogView = layoutInflater.inflate(R.layout.about_window, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The button is wired after the dialog is created because DialogDismissListener needs the
        // AlertDialog instance; dialogView is searched since the inflated layout belongs to it.
        Button dismissButton = dialogView.findViewById(R.id.okbtn);
        dismissButton.setOnClickListener(new DialogDismissListener(this, dialog));
    }
}
