/*
 * Drives the xylophone screen that the menu's More app button opens: touches across its key strip,
 * the lock-task toggle and its sliding menu. Every MediaPlayer created is recorded through a
 * shadow create listener. The newest player tells which raw note a touch started, and a change in
 * the list's size tells whether a touch started any note at all.
 */
package com.beltevo.bestpianomusic.xylophone;

import static com.beltevo.bestpianomusic.Screens.idle;
import static com.beltevo.bestpianomusic.Screens.nextStarted;
import static com.beltevo.bestpianomusic.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.beltevo.bestpianomusic.R;
import com.beltevo.bestpianomusic.Splash_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XylophoneTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void giveNotesMediaInfo() {
        // Every note source reports 500 ms; the player list belongs to the test instance and grows
        // by one per note started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private XylophoneActivity xylophone() {
        return open("More app", XylophoneActivity.class);
    }

    private void touch(View keys, int action, float x) {
        keys.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, keys.getHeight() / 2f, 0));
    }

    /**
     * Fails unless the newest player has started, then returns its raw resource id.
     */
    private int lastNote() {
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last.getSourceResId();
    }

    @Test
    public void touchingAKeyPlaysItsNote() {
        XylophoneActivity xylophone = xylophone();
        View keys = xylophone.findViewById(R.id.teclas2);
        // The strip is split into 13 equal slices. x = slice*4.5 is the middle of slice index 4,
        // which plays audio_05 and animates t04; index 5 below plays audio_06 and animates t05.
        float slice = keys.getWidth() / 13f;

        touch(keys, MotionEvent.ACTION_DOWN, slice * 4.5f);
        assertEquals(R.raw.audio_05, lastNote());
        assertNotNull(xylophone.findViewById(R.id.t04).getAnimation());
        assertNull(xylophone.findViewById(R.id.t05).getAnimation());
        // Sliding into another slice without lifting plays the new slice's note.
        touch(keys, MotionEvent.ACTION_MOVE, slice * 5.5f);
        assertEquals(R.raw.audio_06, lastNote());
        assertNotNull(xylophone.findViewById(R.id.t05).getAnimation());
    }

    @Test
    public void lockIconLeavesAndEntersLockTaskMode() {
        XylophoneActivity xylophone = xylophone();
        ActivityManager activityManager = xylophone.getSystemService(ActivityManager.class);
        ImageView lock = xylophone.findViewById(R.id.img_lock);
        assertTrue(activityManager.isInLockTaskMode());

        // While in lock task mode, volume up shows the unlock hint toast.
        xylophone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Please Press Long To Unlock Screen", ShadowToast.getTextOfLatestToast());

        // Each click on the lock flips lock task mode and swaps the icon between unlock and lock.
        lock.performClick();
        assertFalse(activityManager.isInLockTaskMode());
        assertEquals(R.drawable.unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        lock.performClick();
        assertTrue(activityManager.isInLockTaskMode());
        assertEquals(R.drawable.lock, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // Back starts the menu screen and finishes the xylophone.
        xylophone.onBackPressed();
        assertEquals(Splash_Activity.class.getName(), nextStarted(xylophone).getComponent().getClassName());
        assertTrue(xylophone.isFinishing());
    }

    @Test
    public void menuOpensClosesAndActs() {
        XylophoneActivity xylophone = xylophone();
        View arrow = xylophone.findViewById(R.id.menu);
        View share = xylophone.findViewById(R.id.comparte);
        View more = xylophone.findViewById(R.id.mas);
        View power = xylophone.findViewById(R.id.apagar);
        // the menu's animations no longer move the clock: only the timers do
        ShadowChoreographer.setPaused(true);

        arrow.performClick();
        // After 100 ms power is shown but share is not yet; by 600 ms share and more have appeared
        // too, so the items come in one after another.
        idle(100);
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals(View.INVISIBLE, share.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());

        arrow.performClick();
        // Closing hides power first while share lingers; more is gone by 600 ms.
        idle(100);
        assertEquals(View.INVISIBLE, power.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        idle(500);
        assertEquals(View.INVISIBLE, more.getVisibility());

        arrow.performClick();
        // Reopened and given 600 ms so every item is visible before any is clicked.
        idle(600);
        share.performClick();
        Intent chooser = nextStarted(xylophone);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner text ends with the app's store page address.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.beltevo.bestpianomusic"));

        more.performClick();
        // More and power are each checked only after 200 ms of looper time has run.
        idle(200);
        assertEquals("https://web.facebook.com/sampledeveloper", nextStarted(xylophone).getDataString());

        power.performClick();
        idle(200);
        assertTrue(xylophone.isFinishing());
    }

    @Test
    public void keySlicesFallBackToKey9AndReplayOnlyAfterLifting() {
        XylophoneActivity xylophone = xylophone();
        View keys = xylophone.findViewById(R.id.teclas2);

        // At exactly 3*keyWidth the note is audio_03, and one pixel further it is audio_04, so a
        // boundary belongs to the key on its left.
        touch(keys, MotionEvent.ACTION_DOWN, xylophone.keyWidth * 3);
        assertEquals(R.raw.audio_03, lastNote());
        touch(keys, MotionEvent.ACTION_MOVE, xylophone.keyWidth * 3 + 1);
        assertEquals(R.raw.audio_04, lastNote());
        // Past the last slice, 13*keyWidth + 2 still plays audio_10, the note of index 9.
        touch(keys, MotionEvent.ACTION_MOVE, xylophone.keyWidth * 13 + 2);
        assertEquals(R.raw.audio_10, lastNote());

        int played = players.size();
        // Moving to 9.5*keyWidth, which shares the note already sounding, creates no new player;
        // after lifting, pressing past the end again replays audio_10.
        touch(keys, MotionEvent.ACTION_MOVE, xylophone.keyWidth * 9.5f);
        assertEquals(played, players.size());
        touch(keys, MotionEvent.ACTION_UP, xylophone.keyWidth * 9.5f);
        touch(keys, MotionEvent.ACTION_DOWN, xylophone.keyWidth * 13 + 2);
        assertEquals(played + 1, players.size());
        assertEquals(R.raw.audio_10, lastNote());
    }
}
