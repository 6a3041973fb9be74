/*
 * Resets playback state when a MediaPlayer finishes a track. The host's window flags are cleared,
 * the row's play button shows the nplay image again, and every Record in host.items is marked as
 * not playing.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackItemClickListener host;
    final View view;

    PlaybackCompletionListener(PlaybackItemClickListener host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        host.window.isLooping = false;
        host.window.isPaused = false;
        // currentIndex goes to -1 together with the two cleared flags, so the window state carries
        // nothing over from the finished track.
        host.window.currentIndex = -1;
        ImageButton playToggle = view.findViewById(R.id.item_play);
        playToggle.setImageResource(R.drawable.nplay);
        // Each item has its own try, so an error on one record is logged and the loop still goes
        // on to the rest.
        for (Record item : host.items) {
            try {
                item.setPlaying(false);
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
}
