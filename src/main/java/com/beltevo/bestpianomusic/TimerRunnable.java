/*
 * Counts recording seconds for a RecordingTask: while the owner's recording flag holds it sleeps
 * one second, bumps recordPosition and calls showRecordTime, so after three passes the counter
 * reads 3. When the loop ends it resets the counter and, unless the task was cancelled, posts
 * SaveResultRunnable to the UI to save the file.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;

class TimerRunnable implements Runnable {
    final Main_Activity.RecordingTask asyncTask;
    final Main_Activity activity;

    TimerRunnable(Main_Activity.RecordingTask asyncTask, Main_Activity activity) {
        this.asyncTask = asyncTask;
        this.activity = activity;
    }

    @Override
    public void run() {
        while (asyncTask.owner.recording) {
            // Checked at the top of each pass so a restored interrupt ends the loop instead of
            // sleeping again.
            if (Thread.currentThread().isInterrupted()) break;
            try {
                Thread.sleep(1000);
                if (asyncTask.isCancelled()) break;
                asyncTask.owner.recordPosition++;
                asyncTask.owner.showRecordTime();
            } catch (InterruptedException ignored) {
                // sleep clears the interrupt flag when it throws, so it is set again here for the
                // check above to see.
                Thread.currentThread().interrupt();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException nfe) {
                nfe.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        asyncTask.owner.recordPosition = 0;
        // A cancelled task, such as one replaced when a new recording starts, returns here and
        // never posts a save.
        if (asyncTask.isCancelled()) return;

        try {
            Main_Activity.postToUi(new SaveResultRunnable(this));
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
}
