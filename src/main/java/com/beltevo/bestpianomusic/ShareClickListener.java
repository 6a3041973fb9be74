/*
 * Opens a chooser to share the app link as plain text, with the app name as title.
 */
package com.beltevo.bestpianomusic;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final Main_Activity activity;

    ShareClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String appTitle = activity.getResources().getString(R.string.app_name);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appTitle);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, appTitle);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppConstants.appUrl);
        // This second EXTRA_SUBJECT replaces the app name put under the same key earlier, so the
        // subject sent is AppConstants.shareText.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, AppConstants.shareText);
        // createChooser makes the user pick the target app each time instead of using a default.
        activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
