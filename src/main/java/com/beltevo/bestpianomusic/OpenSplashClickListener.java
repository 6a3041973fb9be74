/*
 * Click handler that opens Splash_Activity from Main_Activity and then finishes Main_Activity, so
 * it is not left on the back stack. Any exception thrown while starting is printed and ignored.
 */
package com.beltevo.bestpianomusic;

import android.content.Intent;
import android.view.View;

class OpenSplashClickListener implements View.OnClickListener {
    final Main_Activity activity;

    OpenSplashClickListener(Main_Activity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(activity.getApplicationContext(), Splash_Activity.class));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
