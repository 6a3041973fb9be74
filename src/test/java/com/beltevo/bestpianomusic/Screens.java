package com.beltevo.bestpianomusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

// Drives the app as a user does: from the menu screen, through buttons found by their text, into the screens it starts.
public class Screens {
    public static Splash_Activity menu() {
        return Robolectric.buildActivity(Splash_Activity.class).setup().get();
    }

    /**
     * Matches views whose text contains the given string, ignoring case, and takes the first. If
     * none matches, this throws IndexOutOfBoundsException.
     */
    public static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    public static Intent nextStarted(Activity activity) {
        // Idling first records intents started from posted work. Each call takes one started
        // intent, or null when none is pending.
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    // Clicks a menu button and opens the screen that it starts
    public static <T extends Activity> T open(String menuButton, Class<T> screen) {
        Splash_Activity menu = menu();
        button(menu, menuButton).performClick();
        Intent intent = nextStarted(menu);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(menuButton + " started " + intent.getComponent());
        }
        // The screen is built with the intent the menu sent, then given window focus as a device
        // would.
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    // Lets the main looper run for a while, in steps of 10 ms so that each timer fires in its turn
    public static void idle(long millis) {
        // Work already due runs first, so idle(0) only flushes pending work without moving the
        // clock. idle(400) advances 40 steps.
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
