/*
 * Exercises the piano screen that the menu's Play button opens: sound loading, key presses,
 * scrolling, the demo tune, the bottom bar and recording. Playbacks are counted through the shadow
 * of the keyboard view's private sound pool, per cached sound file. A running tally makes each
 * read return only new playbacks. The recording tests swap in a microphone that blocks in real
 * time, so they poll with real sleeps while draining the main looper.
 */
package com.beltevo.bestpianomusic;

import static com.beltevo.bestpianomusic.Screens.idle;
import static com.beltevo.bestpianomusic.Screens.nextStarted;
import static com.beltevo.bestpianomusic.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chengtao.pianoview.view.PianoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PianoScreenTest {
    private Main_Activity piano() {
        return open("Play", Main_Activity.class);
    }

    // The keys' sound files that were played since the last call, in the order they sounded
    private final List<String> counted = new ArrayList<>();

    /**
     * Reads the pool by reflection and lists one entry per playback for each file in the cache
     * directory. It then removes one occurrence for each entry counted last time, which gives a
     * multiset difference: an old tally [a, b] and a new [a, a, b] yield [a]. Within one call the
     * paths are grouped by file in listing order, not by time.
     */
    private List<String> playedSinceLastCall(Main_Activity piano) throws Exception {
        Field field = PianoView.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(piano.findViewById(R.id.pv)));
        List<String> played = new ArrayList<>();
        for (File file : piano.getCacheDir().listFiles()) {
            int times = pool.getPathPlaybacks(file.getPath()).size();
            for (int i = 0; i < times; i++) {
                played.add(file.getPath());
            }
        }
        List<String> fresh = new ArrayList<>(played);
        for (String path : counted) {
            fresh.remove(path);
        }
        counted.clear();
        counted.addAll(played);
        return fresh;
    }

    private void touch(View view, int action, float x) {
        // Presses at 90% of the view's height, near its bottom edge, with the event and down times
        // both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() * 0.9f, 0));
    }

    @Test
    public void openingThePianoLoadsItsSoundsUnderALoadingDialog() {
        piano();

        // By the time open returns, the latest dialog must be a progress dialog that has already
        // been dismissed, meaning loading finished during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void touchingAKeyPlaysItsSound() throws Exception {
        Main_Activity piano = piano();
        View keyboard = piano.findViewById(R.id.pv);
        // Assumes fourteen white keys fit the visible width. whiteKey/2 hits the middle of the
        // first key and whiteKey*2.5 the middle of the third.
        int whiteKey = keyboard.getWidth() / 14;

        touch(keyboard, MotionEvent.ACTION_DOWN, whiteKey / 2f);
        List<String> first = playedSinceLastCall(piano);
        touch(keyboard, MotionEvent.ACTION_UP, whiteKey / 2f);
        touch(keyboard, MotionEvent.ACTION_DOWN, whiteKey * 2.5f);
        List<String> second = playedSinceLastCall(piano);

        // Each press adds exactly one playback, and the two keys use different files.
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertNotEquals(first, second);
    }

    @Test
    public void seekBarAndArrowsScrollTheKeyboard() throws Exception {
        Main_Activity piano = piano();
        PianoView keyboard = piano.findViewById(R.id.pv);
        SeekBar seekBar = piano.findViewById(R.id.sb);
        // The visible share of the keyboard in percent: a 1080-wide view over a 3000-wide piano
        // gives 1080*100/3000 = 36.
        int screen = keyboard.getLayoutWidth() * 100 / keyboard.getPianoWidth();
        // The sound at x = 5, the far left of the view, is kept to tell later whether the keyboard
        // has scrolled.
        touch(keyboard, MotionEvent.ACTION_DOWN, 5);
        List<String> leftEnd = playedSinceLastCall(piano);
        touch(keyboard, MotionEvent.ACTION_UP, 5);

        piano.findViewById(R.id.iv_right_arrow).performClick();
        assertEquals(screen, seekBar.getProgress());
        // Three steps are expected to end at exactly 100; with screen 36 the sum would be 108, so
        // the bar stops at its right end.
        piano.findViewById(R.id.iv_right_arrow).performClick();
        piano.findViewById(R.id.iv_right_arrow).performClick();
        assertEquals(100, seekBar.getProgress());
        touch(keyboard, MotionEvent.ACTION_DOWN, 5);
        // Scrolled fully right, the left edge now hits a different key; one left step then leaves
        // 100 - screen, for example 64.
        assertNotEquals(leftEnd, playedSinceLastCall(piano));
        touch(keyboard, MotionEvent.ACTION_UP, 5);

        piano.findViewById(R.id.iv_left_arrow).performClick();
        assertEquals(100 - screen, seekBar.getProgress());
        piano.findViewById(R.id.iv_left_arrow).performClick();
        piano.findViewById(R.id.iv_left_arrow).performClick();
        assertEquals(0, seekBar.getProgress());
        touch(keyboard, MotionEvent.ACTION_DOWN, 5);
        assertEquals(leftEnd, playedSinceLastCall(piano));
    }

    @Test
    public void musicButtonPlaysTwinkleTwinkleLittleStar() throws Exception {
        Main_Activity piano = piano();
        playedSinceLastCall(piano);

        piano.findViewById(R.id.iv_music).performClick();
        List<String> tune = new ArrayList<>(playedSinceLastCall(piano));
        // The first note sounds on the click, and the other 13 are collected one per step. Steps
        // wait 400 ms, except 800 ms before the eighth note where the two phrases meet. Collecting
        // once per note keeps the notes in order, because a single call groups its paths by file.
        for (int step = 1; step < 14; step++) {
            idle(step % 7 == 0 ? 800 : 400);
            tune.addAll(playedSinceLastCall(piano));
        }

        // C C G G A A G, F F E E D D C: the same key for the same note, another key for another note
        String notes = "CCGGAAGFFEEDDC";
        assertEquals(14, tune.size());
        for (int i = 0; i < notes.length(); i++) {
            for (int j = 0; j < notes.length(); j++) {
                // For every pair of positions, equal letters must give the same file and different
                // letters different files, so the six distinct letters use six distinct keys.
                assertEquals(notes.charAt(i) == notes.charAt(j), tune.get(i).equals(tune.get(j)));
            }
        }
        // A minute later 28 more notes have sounded, 42 in all. After another minute none have, so
        // the tune stops by itself.
        idle(60000);
        assertEquals(42 - 14, playedSinceLastCall(piano).size());
        idle(60000);
        assertTrue(playedSinceLastCall(piano).isEmpty());
    }

    @Test
    public void bottomBarButtons() {
        Main_Activity piano = piano();

        piano.findViewById(R.id.nabout).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.okbtn).performClick();
        assertFalse(about.isShowing());

        // Share wraps a text intent in a chooser, and the link is carried as the inner intent's
        // text.
        piano.findViewById(R.id.nshare).performClick();
        Intent chooser = nextStarted(piano);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(AppConstants.appUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        piano.findViewById(R.id.nfiles).performClick();
        assertEquals(Records_Window.class.getName(), nextStarted(piano).getComponent().getClassName());

        piano.findViewById(R.id.nrate).performClick();
        assertEquals(AppConstants.appUrl, nextStarted(piano).getDataString());

        piano.findViewById(R.id.nnew).performClick();
        assertEquals(AppConstants.developerUrl, nextStarted(piano).getDataString());

        piano.findViewById(R.id.nhome).performClick();
        assertEquals(Splash_Activity.class.getName(), nextStarted(piano).getComponent().getClassName());
        assertTrue(piano.isFinishing());
    }

    // A mounted card and a microphone that gives -300, -299, ... in each read
    private void microphone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each read returns the full size requested after blocking for 50 ms of real time, so a
        // take grows only as wall time passes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    samples[offset + i] = (short) (i - 300);
                }
                sleep(50);
                return size;
            }
        });
    }

    private File[] takes() {
        // Only names of the form audio_record_<digits>.wav count as takes; other files in PianoNew
        // are ignored.
        return new File(Environment.getExternalStorageDirectory(), "PianoNew").listFiles((dir, name) -> name.matches("audio_record_\\d+\\.wav"));
    }

    @Test
    public void recordButtonRecordsTheMicrophoneIntoAWavFile() throws Exception {
        microphone();
        Main_Activity piano = piano();
        TextView time = piano.findViewById(R.id.mpRecTime);

        piano.findViewById(R.id.record).performClick();
        assertEquals(R.drawable.nrecactive, shadowOf(((ImageButton) piano.findViewById(R.id.record)).getDrawable()).getCreatedFromResId());
        assertEquals("00:00", time.getText().toString());
        // Waiting for 00:01 ensures at least a second of audio before the second click stops the
        // take.
        waitFor(() -> time.getText().toString().equals("00:01"));
        piano.findViewById(R.id.record).performClick();
        waitFor(() -> "File has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        File[] takes = takes();
        assertEquals(1, takes.length);
        byte[] wav = Files.readAllBytes(takes[0].toPath());
        ByteBuffer data = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // Offset 40 holds the data chunk size, which must equal everything after the 44-byte
        // header; more than 8000 data bytes shows that audio was actually written.
        assertEquals(wav.length - 44, data.getInt(40));
        assertTrue(wav.length > 44 + 8000);
        // Samples start at byte 44 and take two bytes each, so bytes 44 and 46 hold the source's
        // first two values.
        assertEquals(-300, data.getShort(44));
        assertEquals(-299, data.getShort(46));
    }

    @Test
    public void leavingThePianoWhileRecordingStopsAndSavesTheTake() {
        microphone();
        // Built directly rather than through the menu so the controller can drive pause, stop and
        // destroy afterwards.
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class).setup();
        TextView time = controller.get().findViewById(R.id.mpRecTime);
        controller.get().findViewById(R.id.record).performClick();
        waitFor(() -> time.getText().toString().equals("00:01"));

        controller.pause().stop().destroy();
        waitFor(() -> "File has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, takes().length);
    }

    /**
     * Turns an interrupt into a test failure, so callers such as the audio source override need no
     * throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 100 times, each time sleeping 100 ms of real time and then draining the main
     * looper so posted UI updates and toasts land. That is about ten seconds in all before the
     * final assert fails.
     */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep(100);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }
}
