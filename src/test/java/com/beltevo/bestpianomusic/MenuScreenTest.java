/*
 * Drives the menu screen through its buttons and its Back key. One test clicks each labelled
 * button and reads the intent it starts. The other walks through the rating dialog that Back
 * raises: it checks which choice stores which preference flag and whether the menu finishes.
 * Preferences outlive an activity, so the rating test clears them between cases.
 */
package com.beltevo.bestpianomusic;

import static com.beltevo.bestpianomusic.Screens.button;
import static com.beltevo.bestpianomusic.Screens.idle;
import static com.beltevo.bestpianomusic.Screens.menu;
import static com.beltevo.bestpianomusic.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beltevo.bestpianomusic.xylophone.XylophoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    @Test
    public void menuButtonsOpenTheirScreens() {
        Splash_Activity menu = menu();
        assertTrue(menu.findViewById(R.id.btn_refresh).isEnabled());

        button(menu, "Play").performClick();
        assertEquals(Main_Activity.class.getName(), nextStarted(menu).getComponent().getClassName());

        button(menu, "My files").performClick();
        assertEquals(Records_Window.class.getName(), nextStarted(menu).getComponent().getClassName());

        button(menu, "Share app").performClick();
        Intent share = nextStarted(menu);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstants.shareText + AppConstants.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        button(menu, "New").performClick();
        Intent store = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstants.appUrl, store.getDataString());

        // The menu stays open through the first four buttons; only "More app" finishes it, after
        // starting the xylophone screen.
        assertFalse(menu.isFinishing());
        button(menu, "More app").performClick();
        assertEquals(XylophoneActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    /**
     * Presses Back and returns the newest alert dialog, failing unless that dialog is showing.
     */
    private AlertDialog backOn(Splash_Activity menu) {
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Clicks one of the dialog's buttons, then drains the main looper so that work posted by the
     * click, such as starting an activity, has run before the caller checks.
     */
    private void choose(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    // Once the user has rated the app or said no thanks, Back leaves the menu without asking again
    private void backLeavesWithoutAsking(Splash_Activity menu) {
        // If Back raised a new dialog, the latest dialog would change, so getting the same
        // instance shows that none appeared.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        menu.onBackPressed();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsTheRatingDialog() {
        Splash_Activity menu = menu();
        SharedPreferences rating = menu.getSharedPreferences("erd_rating", 0);
        // The positive choice opens the store page, sets KEY_WAS_RATED and keeps the menu open.
        choose(backOn(menu), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.beltevo.bestpianomusic", nextStarted(menu).getDataString());
        assertTrue(rating.getBoolean("KEY_WAS_RATED", false));
        assertFalse(menu.isFinishing());
        backLeavesWithoutAsking(menu);
        // Clearing the flags lets the next menu instance ask again.
        rating.edit().clear().commit();

        menu = menu();
        choose(backOn(menu), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rating.getBoolean("KEY_NEVER_REMINDER", false));
        assertTrue(menu.isFinishing());
        // A brand-new menu instance also leaves without asking, so the flag is read from the
        // stored preferences, not from activity state.
        backLeavesWithoutAsking(menu());
        rating.edit().clear().commit();

        menu = menu();
        // The neutral choice and cancelling both let the menu finish; no flag is checked for
        // either of them.
        choose(backOn(menu), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(menu.isFinishing());

        menu = menu();
        backOn(menu).cancel();
        idle(0);
        assertTrue(menu.isFinishing());
    }
}
