/*
 * Checks that the app's launch intent opens the menu screen. It asks the package manager for the
 * package's launch intent, builds the activity that intent names, and then checks that activity's
 * class and its five visible buttons.
 */
package com.beltevo.bestpianomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsTheMenuScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.beltevo.bestpianomusic");
        // The activity class is read from the intent's component instead of being named in code,
        // so this follows whatever the package manager reports as the launch target.
        Activity menu = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertEquals(Splash_Activity.class, menu.getClass());
        for (String button : new String[]{"Play", "More app", "My files", "Share app", "New"}) {
            assertTrue(button, Screens.button(menu, button).isShown());
        }
        System.out.println("Started " + launch.getComponent().getClassName() + ": the menu screen is up");
    }
}
