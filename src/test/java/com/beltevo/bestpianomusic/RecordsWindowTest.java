/*
 * Opens the list of saved takes through the menu's My files button and checks its rows, playback,
 * deletion and options menu. Before each test, external storage is mounted and every media source
 * reports a fixed duration, so playback ends by itself once enough looper time passes. Takes are
 * empty files in PianoNew named by a millisecond time; row details come from those names and from
 * registered metadata.
 */
package com.beltevo.bestpianomusic;

import static com.beltevo.bestpianomusic.Screens.idle;
import static com.beltevo.bestpianomusic.Screens.nextStarted;
import static com.beltevo.bestpianomusic.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordsWindowTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "PianoNew");

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a duration of 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private File take(long millis) throws IOException {
        folder.mkdirs();
        File take = new File(folder, "audio_record_" + millis + ".wav");
        take.createNewFile();
        return take;
    }

    /**
     * Returns the resource id that the row's play button image was made from, which tells play
     * from pause.
     */
    private int icon(ListView list, int position) {
        return shadowOf(((ImageButton) list.getChildAt(position).findViewById(R.id.item_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row at this position, passing the position as the item id as well.
     */
    private void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void listsTheSavedTakes() throws IOException {
        // Opened before any take exists, so the empty message shows.
        Records_Window empty = open("My files", Records_Window.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.window_empty_message).getVisibility());

        File take = take(1700000000000L);
        // 65000 under key 9 is read as 65 s and shown as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(take.getAbsolutePath(), 9, "65000");
        Records_Window records = open("My files", Records_Window.class);
        ListView list = records.findViewById(R.id.recordsListView);

        assertEquals(View.GONE, records.findViewById(R.id.window_empty_message).getVisibility());
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        // The first row is numbered 1 and dated from the milliseconds in its file name.
        assertEquals("Piano Music 1", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMMM yyyy HH:mm").format(new Date(1700000000000L)), ((TextView) row.findViewById(R.id.item_date)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.item_duration)).getText().toString());
    }

    @Test
    public void tappingATakePlaysPausesAndResumesIt() throws IOException {
        take(1700000000000L);
        take(1700000100000L);
        Records_Window records = open("My files", Records_Window.class);
        ListView list = records.findViewById(R.id.recordsListView);

        // Tapping the same row toggles between playing with the pause icon and paused with the
        // play icon.
        click(list, 0);
        assertTrue(records.mediaPlayer.isPlaying());
        assertEquals(R.drawable.npause, icon(list, 0));
        click(list, 0);
        assertFalse(records.mediaPlayer.isPlaying());
        assertEquals(R.drawable.nplay, icon(list, 0));
        click(list, 0);
        assertTrue(records.mediaPlayer.isPlaying());
        assertEquals(R.drawable.npause, icon(list, 0));

        // Tapping another row resets the first row's icon and makes the tapped row current.
        click(list, 1);
        assertEquals(R.drawable.nplay, icon(list, 0));
        assertEquals(R.drawable.npause, icon(list, 1));
        assertEquals(1, records.currentIndex);
        // 1500 ms passes the 1000 ms duration, so playback completes and the row's icon returns to
        // play.
        idle(1500);
        assertFalse(records.mediaPlayer.isPlaying());
        assertEquals(R.drawable.nplay, icon(list, 1));
    }

    @Test
    public void longPressDeletesATakeOnYes() throws IOException {
        File take = take(1700000000000L);
        Records_Window records = open("My files", Records_Window.class);
        ListView list = records.findViewById(R.id.recordsListView);

        // Invokes the long-click listener directly on row 0, which raises the custom delete
        // prompt.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this File?", ((TextView) prompt.findViewById(R.id.window_title)).getText().toString());
        // No closes the prompt and keeps both the file and the row.
        prompt.findViewById(R.id.noBtn).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(take.exists());
        assertEquals(1, list.getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Yes deletes the file and removes the row; with the list now empty, the empty message
        // shows again.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yesBtn).performClick();
        assertFalse(take.exists());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.window_empty_message).getVisibility());
    }

    @Test
    public void menuSharesOpensLinksAndGoesUp() {
        Records_Window records = open("My files", Records_Window.class);

        // Options items are clicked through the activity's shadow, and each started intent is read
        // back with nextStarted.
        shadowOf(records).clickMenuItem(R.id.share_app);
        Intent share = nextStarted(records);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstants.shareText + AppConstants.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(records).clickMenuItem(R.id.moreapp);
        assertEquals(AppConstants.developerUrl, nextStarted(records).getDataString());
        shadowOf(records).clickMenuItem(R.id.rate_us);
        assertEquals(AppConstants.appUrl, nextStarted(records).getDataString());

        assertFalse(records.isFinishing());
        // The home item, the action bar's up button, finishes the screen.
        shadowOf(records).clickMenuItem(android.R.id.home);
        assertTrue(records.isFinishing());
    }
}
