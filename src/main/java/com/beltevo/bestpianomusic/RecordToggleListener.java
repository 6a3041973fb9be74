/*
 * Starts or stops recording on each tap of the record button, using state shared on Main_Activity.
 * Stopping only sets recording to false and resets the icon and position; the running
 * TimerRunnable then leaves its loop and posts the save. Starting resets the counter and display,
 * stops playback, deletes the previous recording, makes a fresh RecordingFiles store, cancels any
 * old RecordingTask and executes a new one with that store.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;

class RecordToggleListener implements View.OnClickListener {
    final Main_Activity activity;

    RecordToggleListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recording) {
            activity.recordButton.setImageResource(R.drawable.nrec);
            activity.recording = false;
            activity.recordPosition = 0;
            return;
        }

        // recording must be true before the new task runs, since TimerRunnable only counts while
        // this flag holds.
        activity.recording = true;
        activity.recordPosition = 0;
        activity.recordButton.setImageResource(R.drawable.nrecactive);
        activity.recordTimeText.setText("00:00");
        activity.stopPlayer();

        // The old wav is deleted through the old store before the store is replaced, because its
        // path is lost once a new RecordingFiles is assigned.
        if (activity.audioFileStore != null) {
            try {
                activity.audioFileStore.deleteRecording(activity.audioFileStore.getWavPath());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }

        activity.audioFileStore = new RecordingFiles();

        if (activity.recordTask != null) {
            try {
                // cancel(true) may interrupt the old task; its TimerRunnable then sees isCancelled
                // and returns without posting a save.
                activity.recordTask.cancel(true);
                activity.recordTask = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        activity.recordTask = activity.new RecordingTask();
        activity.recordTask.execute(activity.audioFileStore);
    }
}
