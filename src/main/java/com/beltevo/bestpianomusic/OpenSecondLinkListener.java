/*
 * Click listener that opens AppConstants.developerUrl with an ACTION_VIEW intent started from the
 * held activity; startActivity throws ActivityNotFoundException when no installed app can view the
 * parsed URI.
 */
package com.beltevo.bestpianomusic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenSecondLinkListener implements View.OnClickListener {
    final Main_Activity activity;

    OpenSecondLinkListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerUrl));
        activity.startActivity(browserIntent);
    }
}
