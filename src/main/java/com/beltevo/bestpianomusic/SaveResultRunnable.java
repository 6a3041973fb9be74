/*
 * Runs after a recording stops, posted through Main_Activity.postToUi by TimerRunnable, and saves
 * the finished wav by copying it as a recording, then toasts the outcome.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.widget.Toast;

class SaveResultRunnable implements Runnable {
    final TimerRunnable timerTask;

    SaveResultRunnable(TimerRunnable timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Nothing is saved if recording is true again by the time this runs, meaning a new take
        // has started, or if there is no file store.
        if (timerTask.asyncTask.owner.recording ||
                timerTask.asyncTask.owner.audioFileStore == null) return;

        try {
            // The boolean from copyAsRecording alone picks the success or error toast; thrown
            // errors of the listed types are only logged and show no toast.
            if (timerTask.asyncTask.owner.audioFileStore.copyAsRecording(timerTask.asyncTask.owner.audioFileStore.getWavPath())) {
                Toast.makeText(timerTask.asyncTask.owner, "File has been saved successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(timerTask.asyncTask.owner, "Errors where detected while saving.",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }
}
