/*
 * Drives playback of recordings from a list of rows. A tap on the current row pauses or resumes
 * it; any other tap stops the old player and starts a fresh MediaPlayer on the tapped record's
 * file. The player, the current index and the paused and looping flags all live on the window and
 * are read and written here, so other code using the window sees the same player. Row icons switch
 * between the play and pause drawables to match, and if a start fails the tapped row shows play
 * again.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

class PlaybackItemClickListener implements AdapterView.OnItemClickListener {
    PlaybackItemClickListener(Records_Window window, List<Record> items, ListView listView) {
        this.window = window;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An interstitial is requested on every tap, before any playback decision and even when
        // the path turns out to be empty.
        this.window.showInterstitialAd();
        String filePath = this.items.get(position).getFilePath();
        // A null or empty path makes the tap do nothing beyond the ad request, with no state or
        // icon changes.
        if ((filePath != null) && (filePath.length() > 0))
            try {
                // Pause only when this row is current, the player reports playing and it is not
                // already flagged paused. After a teardown currentIndex is -1, which no row
                // position equals.
                if ((position == this.window.currentIndex) && (this.window.mediaPlayer.isPlaying()) && (!this.window.isPaused)) {
                    // Same item is playing: pause it
                    try {
                        this.window.isPaused = true;
                        this.window.mediaPlayer.pause();
                        ((ImageButton) view.findViewById(R.id.item_play)).setImageResource(R.drawable.nplay);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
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
                } else {
                    // Resume uses the mirror condition: same row, player not playing, paused flag
                    // set. A row that is current but stopped without the paused flag falls through
                    // to a fresh start below.
                    if ((position == this.window.currentIndex) && (!this.window.mediaPlayer.isPlaying()) && (this.window.isPaused)) {
                        // Same item is paused: resume it
                        try {
                            this.window.isPaused = false;
                            this.window.mediaPlayer.start();
                            ((ImageButton) view.findViewById(R.id.item_play)).setImageResource(R.drawable.npause);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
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
                    } else {

                        // Every row is visited so that only the tapped row is marked playing with
                        // the pause icon and all others get the play icon. Each row has its own
                        // try, so one failing row does not stop the loop.
                        for (int j = 0; j < this.items.size(); j++) {

                            try {
                                if (j != position) {
                                    this.items.get(j).setPlaying(false);
                                    ((ImageButton) this.window.getItemView(j, this.listView).findViewById(R.id.item_play)).setImageResource(R.drawable.nplay);
                                } else {
                                    this.items.get(j).setPlaying(true);
                                    ((ImageButton) this.window.getItemView(j, this.listView).findViewById(R.id.item_play)).setImageResource(R.drawable.npause);
                                }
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


                        // The previous player is stopped and released before a new one is built.
                        // Resetting currentIndex to -1 here makes the check after the start see a
                        // mismatch if the new start fails.
                        if (this.window.mediaPlayer != null) {
                            try {
                                this.window.isLooping = false;
                                this.window.isPaused = false;
                                this.window.currentIndex = -1;
                                this.window.mediaPlayer.stop();
                                this.window.mediaPlayer.release();
                                this.window.mediaPlayer = null;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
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

                        // A new player is created for each selection, and its completion listener
                        // receives this listener and the tapped row's view.
                        this.window.mediaPlayer = new MediaPlayer();
                        this.window.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, view));
                        try {
                            // When the SD card is reported mounted, the player opens the path
                            // itself; otherwise the file is opened here and handed over as a file
                            // descriptor.
                            if (Main_Activity.isSdCardMounted()) {
                                try {
                                    this.window.mediaPlayer.setDataSource(filePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(filePath);
                                    try {
                                        this.window.mediaPlayer.setDataSource(fileInputStream.getFD());
                                    } finally {
                                        // The finally closes the stream even when setDataSource
                                        // throws. The player does not need the stream once that
                                        // call returns.
                                        fileInputStream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }

                            // prepare() runs synchronously. If no data source was set because an
                            // exception above was only printed, it throws IllegalStateException
                            // and the state updates after start() are skipped.
                            this.window.mediaPlayer.prepare();
                            this.window.mediaPlayer.start();
                            this.window.isLooping = true;
                            this.window.isPaused = false;
                            // currentIndex is written only after start() succeeds, and it is the
                            // marker checked below.
                            this.window.currentIndex = position;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Example: tapping row 2 while row 0 plays gives row 2 the pause icon in
                        // the loop and resets currentIndex to -1. If prepare() then throws
                        // IOException, the index stays -1 rather than 2, so row 2 is flagged not
                        // playing and shows play.
                        if (this.window.currentIndex != position) {
                            // Playback did not start: the row goes back to its play icon
                            this.items.get(position).setPlaying(false);
                            ((ImageButton) this.window.getItemView(position, this.listView).findViewById(R.id.item_play)).setImageResource(R.drawable.nplay);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // This outer handler covers the isPlaying() calls in the branch conditions, which
                // sit outside the inner try blocks.
                e.printStackTrace();
            }
    }

    /**
     * The window owns the shared playback state, and this listener only holds a reference to it.
     */
    final Records_Window window;
    /**
     * ListView positions index straight into this list, so it must stay in row order.
     */
    final List<Record> items;
    final ListView listView;
}
