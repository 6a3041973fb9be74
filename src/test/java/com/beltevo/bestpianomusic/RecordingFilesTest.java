/*
 * Exercises the static helpers that list and time recordings, and the instance methods that copy
 * and delete them. It uses real files in the app's files directory or in PianoNew under external
 * storage, whose mounted state the tests set. Each file's content is its own name, so a copy can
 * be matched to its source by bytes.
 */
package com.beltevo.bestpianomusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordingFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates any missing folders first; an existing file with the same name is overwritten.
     */
    private File file(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void formatDurationPadsMinutesAndSecondsAndGivesZeroWhenUnreadable() throws IOException {
        File take = file(context.getFilesDir(), "audio_record_1.wav");
        // Registers 754000 under key 9 for this path only. Read as milliseconds that is 754 s, or
        // 12 min 34 s, hence "12:34".
        ShadowMediaMetadataRetriever.addMetadata(take.getPath(), 9, "754000");

        assertEquals("12:34", RecordingFiles.formatDuration(take.getPath(), context));
        // A file with no metadata, an empty path and null all give "00:00" instead of failing.
        assertEquals("00:00", RecordingFiles.formatDuration(file(context.getFilesDir(), "other.wav").getPath(), context));
        assertEquals("00:00", RecordingFiles.formatDuration("", context));
        assertEquals("00:00", RecordingFiles.formatDuration(null, context));
    }

    @Test
    public void loadRecordingsListsOnlyTakesNamedWithTheirTime() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "PianoNew");
        File take = file(folder, "audio_record_1700000000000.wav");
        File other = file(folder, "piano_record_1700000100000.wav");
        // input.wav lacks the prefix, audio_record_later has no digits and piano_take has the
        // wrong prefix, so all three are left out.
        file(folder, "input.wav");
        file(folder, "audio_record_later.wav");
        file(folder, "piano_take_1700000200000.wav");

        // Keyed by path, because the listing order is not checked.
        Map<String, Record> listed = new HashMap<>();
        for (Record record : RecordingFiles.loadRecordings(context)) {
            listed.put(record.getFilePath(), record);
        }

        assertEquals(2, listed.size());
        // The date is the number in the file name, taken as epoch milliseconds and formatted in
        // the default locale and time zone.
        assertEquals(new SimpleDateFormat("dd MMMMM yyyy HH:mm").format(new Date(1700000000000L)), listed.get(take.getAbsolutePath()).getDate());
        assertTrue(listed.containsKey(other.getAbsolutePath()));
        assertFalse(listed.get(take.getAbsolutePath()).getTitle().equals(listed.get(other.getAbsolutePath()).getTitle()));
        for (Record record : listed.values()) {
            // The two titles differ and are Piano Music 1 and 2, in either order.
            assertTrue(record.getTitle().matches("Piano Music [12]"));
        }
    }

    @Test
    public void loadRecordingsReadsTheFilesDirWhenStorageIsNotMounted() throws IOException {
        // While storage is unmounted, the external PianoNew file is ignored and only the one under
        // the files directory is listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        file(new File(Environment.getExternalStorageDirectory(), "PianoNew"), "audio_record_1.wav");
        File take = file(new File(context.getFilesDir(), "PianoNew"), "audio_record_2.wav");

        List<Record> listed = RecordingFiles.loadRecordings(context);

        assertEquals(1, listed.size());
        assertEquals(take.getAbsolutePath(), listed.get(0).getFilePath());
    }

    @Test
    public void copyAndDeleteTakeOnlyAnExistingFile() throws IOException {
        RecordingFiles files = new RecordingFiles();
        File folder = new File(context.getFilesDir(), "PianoNew");
        File input = file(folder, "input.wav");
        String missing = new File(folder, "missing.wav").getPath();

        // Null, empty and missing paths make both methods return false and create nothing, so the
        // folder still holds only input.wav.
        for (String path : new String[]{null, "", missing}) {
            assertFalse(files.copyAsRecording(path));
            assertFalse(files.deleteRecording(path));
        }
        assertEquals(1, folder.list().length);

        // The copy lands beside its source under a fresh audio_record_<digits>.wav name, with the
        // same bytes.
        assertTrue(files.copyAsRecording(input.getPath()));
        File[] copies = folder.listFiles((dir, name) -> name.matches("audio_record_\\d+\\.wav"));
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(input.toPath()), Files.readAllBytes(copies[0].toPath()));

        // Deleting the source leaves the copy in place, so the two are separate files.
        files.deleteRecording(input.getPath());
        assertFalse(input.exists());
        assertTrue(copies[0].exists());
    }
}
