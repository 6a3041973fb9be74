/*
 * Runs a full-screen, landscape piano screen. PianoView loads its sounds while a progress dialog
 * is shown, the seek bar and arrow buttons scroll the keyboard, and the music button auto-plays a
 * tune read from an asset in onCreate. The record button's listener drives RecordingTask, an
 * AsyncTask that reads mono 16-bit PCM at 8000 Hz from the microphone into a temp file for as long
 * as the volatile recording flag stays true, then turns that file into a WAV and deletes it. The
 * static uiHandler is created in onCreate, so postToUi only works after that. An interstitial ad
 * is requested at startup and is shown instead of the records screen when it is ready.
 */
package com.beltevo.bestpianomusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chengtao.pianoview.entity.AutoPlayEntity;
import com.chengtao.pianoview.entity.Piano;
import com.chengtao.pianoview.listener.OnLoadAudioListener;
import com.chengtao.pianoview.listener.OnPianoAutoPlayListener;
import com.chengtao.pianoview.listener.OnPianoListener;
import com.chengtao.pianoview.utils.AutoPlayUtils;
import com.chengtao.pianoview.view.PianoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class Main_Activity extends Activity implements OnPianoListener, OnLoadAudioListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, OnPianoAutoPlayListener {
    /**
     * Static main-looper handler assigned in onCreate and shared by every caller of postToUi; it
     * is null until the first onCreate runs.
     */
    public static Handler uiHandler;
    ImageButton recordButton;
    TextView recordTimeText;
    public Context appContext;
    private PianoView pianoView;
    private SeekBar seekBar;
    private Button musicButton;
    private Button rightArrowButton;
    private Button leftArrowButton;
    private ProgressDialog loadingDialog;
    /**
     * Share of the whole piano width that one screen shows, as a seek-bar percentage; 0 means
     * onClick has not yet computed it, or could not.
     */
    private int stepPercent = 0;
    /**
     * Auto-play notes parsed from an asset in onCreate; stays null if reading or parsing that
     * asset failed.
     */
    private ArrayList<AutoPlayEntity> musicList = null;
    private InterstitialAd interstitialAd;
    private Button homeButton;
    private Button shareButton;
    private Button filesButton;
    private Button rateButton;
    private Button newButton;
    private Button aboutButton;
    RecordingTask recordTask = null;
    /**
     * Volatile because it is reset on RecordingTask's background thread while other threads may
     * read it.
     */
    public volatile int recordPosition = 0;
    RecordingFiles audioFileStore = null;
    /**
     * Loop condition for RecordingTask.doInBackground; volatile so a false written on the UI
     * thread, for example in onDestroy, ends the recording loop on the worker thread.
     */
    volatile boolean recording = false;
    public boolean playing = false;
    /**
     * Set when auto-play starts and cleared by onPianoAutoPlayEnd or stopPlayer, so the music
     * button cannot start a second auto-play over a running one.
     */
    private boolean pianoBusy = false;
    private MediaPlayer mediaPlayer = null;

    /**
     * Scales by densityDpi / 160, the baseline density; at 320 dpi, -12 dp becomes -24 px.
     */
    private float dpToPx(float dp) {
        return dp * (getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Lets background code such as showRecordTime reach views, which may only be touched on the
     * main thread.
     */
    public static void postToUi(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns early while a request is in flight or an ad is already waiting, so repeated calls
     * never stack up duplicate ad requests.
     */
    private void loadInterstitialAd() {
        if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Uses the application context; any failure to start the records screen is only printed, and
     * nothing is shown to the user.
     */
    final void openRecords() {
        try {
            Intent intent = new Intent(getApplicationContext(), Records_Window.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is stopped, released and then nulled in that order. The two flags are reset even
     * when there is no player or a step threw, so the music button is usable again afterwards.
     */
    final void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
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
        pianoBusy = false;
        playing = false;
    }

    /**
     * Only one of the two actions happens on each call: a loaded ad is shown, and otherwise the
     * records screen opens straight away.
     */
    final void showAdOrOpenRecords() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openRecords();
        }
    }

    @Override
    public void loadPianoAudioProgress(int progress) {
        Log.e("TAG","progress:"+progress);
        // The dialog exists only between loadPianoAudioStart and loadPianoAudioFinish, so progress
        // reports are expected only within that window.
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int position) {

    }

    @Override
    public void loadPianoAudioError(Exception e) {
        // Only a toast is shown; the loading dialog is not dismissed here.
        Toast.makeText(getApplicationContext(), "loadPianoMusicError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPianoInitFinish() {

    }

    @Override
    public void loadPianoAudioStart() {
        // Loading of the piano sounds started: show the loading dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Piano Keyboard");
        loadingDialog.setMessage("Loading Piano Assets,Please Wait...");
        // Not cancelable, so the user cannot close it before loadPianoAudioFinish dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
    }

    @Override
    public void onPianoAutoPlayStart() {

    }

    @Override
    public void loadPianoAudioFinish() {
        loadingDialog.dismiss();
        // Dropped after dismissal so that a later load start builds a fresh dialog instead of
        // reusing a dismissed one.
        loadingDialog = null;
    }

    @Override
    public void onPianoAutoPlayEnd() {
        // Re-enables the music button once the library reports that the tune has finished.
        pianoBusy = false;
    }

    /**
     * Synchronized and routed through the main-thread handler, so it may be called from the
     * recording worker thread.
     */
    public synchronized void showRecordTime() {
        postToUi(new StartRecordingRunnable(this));
    }

    @Override
    public void onClick(View view) {
        // Computed on the first click because the piano's widths may not be known when onCreate
        // runs. With integer math, a 1080 px layout over a 5400 px piano gives 1080*100/5400 = 20,
        // so each arrow press moves one screen.
        if (stepPercent == 0) {
            try {
                stepPercent = pianoView.getLayoutWidth() * 100 / pianoView.getPianoWidth();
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
        switch (view.getId()) {
            // Moves back one screen and clamps at 0. For example, progress 30 with step 20 gives
            // 10, while progress 10 gives -10, which is clamped to 0. If stepPercent is still 0,
            // the keyboard jumps to the start.
            case R.id.iv_left_arrow:
                int leftProgress = 0;
                if (stepPercent != 0) {
                    try {
                        leftProgress = seekBar.getProgress() - stepPercent;
                        if (leftProgress < 0) {
                            leftProgress = 0;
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
                // setProgress triggers onProgressChanged, which is what actually scrolls the
                // piano.
                seekBar.setProgress(leftProgress);
                break;
            // Moves forward one screen and clamps at 100. For example, 90 + 20 = 110 becomes 100.
            // If stepPercent is still 0, it jumps to the end. Any caught error sends it to 0
            // instead.
            case R.id.iv_right_arrow:
                int rightProgress = 100;
                if (stepPercent != 0) {
                    try {
                        rightProgress = seekBar.getProgress() + stepPercent;
                        if (rightProgress > 100) {
                            rightProgress = 100;
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                        rightProgress = 0;
                    }
                }
                seekBar.setProgress(rightProgress);
                break;
            case R.id.iv_music:
                // The flag is set before autoPlay is called, so a quick second tap is ignored even
                // before the library reports that playback has started.
                if (!pianoBusy) {
                    pianoBusy = true;
                    pianoView.autoPlay(musicList);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, because a window feature cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before any listener is wired, so recording and ad callbacks that post to the UI
        // have a handler to use.
        uiHandler = new Handler(Looper.getMainLooper());
        pianoView = (PianoView) findViewById(R.id.pv);
        pianoView.setSoundPollMaxStream(10);
        seekBar = (SeekBar) findViewById(R.id.sb);
        // A negative offset given in dp is converted to pixels so that the thumb offset looks the
        // same on every screen density.
        seekBar.setThumbOffset((int) dpToPx(-12));
        leftArrowButton = (Button) findViewById(R.id.iv_left_arrow);
        rightArrowButton = (Button) findViewById(R.id.iv_right_arrow);
        musicButton = (Button) findViewById(R.id.iv_music);
        // The activity is registered as piano, auto-play and load listener, so loading progress,
        // key presses and auto-play end all arrive at the callbacks above.
        pianoView.setPianoListener(this);
        pianoView.setAutoPlayListener(this);
        pianoView.setLoadAudioListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        rightArrowButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        AssetManager am = getAssets();
        try {
            // If this fails, musicList stays null, and the music button still passes that null to
            // autoPlay.
            musicList = AutoPlayUtils.getAutoPlayEntityListByCustomConfigInputStream(am.open("simple_little_star_config"));
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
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

        homeButton = (Button) findViewById(R.id.nhome);
        homeButton.setOnClickListener(new OpenSplashClickListener(this));

        aboutButton = (Button) findViewById(R.id.nabout);
        aboutButton.setOnClickListener(new ShowAboutListener(this));

        // Kept as a public field so the helper listener objects constructed with this activity can
        // reach a Context.
        appContext = this;
        recordTimeText = (TextView) findViewById(R.id.mpRecTime);

        recordButton = (ImageButton) findViewById(R.id.record);
        recordButton.setOnClickListener(new RecordToggleListener(this));

        shareButton = (Button) findViewById(R.id.nshare);
        shareButton.setOnClickListener(new ShareClickListener(this));

        filesButton = (Button) findViewById(R.id.nfiles);
        filesButton.setOnClickListener(new ToggleClickListener(this));

        rateButton = (Button) findViewById(R.id.nrate);
        rateButton.setOnClickListener(new OpenFirstLinkListener(this));

        newButton = (Button) findViewById(R.id.nnew);
        newButton.setOnClickListener(new OpenSecondLinkListener(this));

        // The listener is attached before the first load request, so no ad event is missed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdEventListener(this));
        loadInterstitialAd();
    }

    /**
     * Each instance reads the microphone once; the settings below are passed both to AudioRecord
     * and to the WAV conversion, so they must stay consistent.
     */
    class RecordingTask extends AsyncTask<RecordingFiles, Double, Void> {
        final String folderName = "PianoNew";
        final String inputFileName = "input";
        final String tempFileName = "record_temp.raw";
        final byte bitsPerSample = 16;
        final int sampleRate = 8000;
        final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private Thread recordThread = null;
        private Runnable recordRunnable;
        /**
         * Explicit handle to the enclosing activity for code that holds the task.
         */
        final Main_Activity owner = Main_Activity.this;

        RecordingTask() {
            // One timer runnable is built per task. Each recording run wraps it in a new Thread,
            // so the same runnable object can be started again after an earlier thread has been
            // interrupted.
            recordRunnable = new TimerRunnable(this, Main_Activity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, which is why a toast can be shown here.
            Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(RecordingFiles... audioFiles) {
            // Records raw PCM into a temp file, then converts it into the WAV file
            try {
                // Without a RecordingFiles argument there is nowhere to write, so the task ends
                // immediately.
                if (audioFiles.length == 0) {
                    return null;
                }

                RecordingFiles mediaStore = audioFiles[0];

                // The WAV destination is chosen and stored on mediaStore before recording, so that
                // the conversion step and other readers of getWavPath see the same path.
                String wavFile = mediaStore.createWavPath(folderName, inputFileName);
                mediaStore.setWavPath(wavFile);

                // getMinBufferSize reports a size in bytes; the array is allocated with that many
                // shorts, and each read asks for bufferSize shorts.
                int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                short[] buffer = new short[bufferSize];
                // The raw temp file is later found again through mediaStore.getLastPath() for
                // conversion and deletion. If it cannot be opened, the outer FileNotFoundException
                // handler ends the task before the microphone is opened.
                FileOutputStream audioOutput = new FileOutputStream(mediaStore.prepareOutputPath(folderName, tempFileName));
                AudioRecord audioInput = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);

                // Interrupts the timer thread left over from an earlier run and resets the
                // displayed position, so two timers never run together.
                if (recordThread != null) {
                    try {
                        recordPosition = 0;
                        recordThread.interrupt();
                        recordThread = null;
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

                // The timer starts just before the microphone, so the shown time and the captured
                // audio begin together.
                recordThread = new Thread(recordRunnable);
                recordThread.start();
                audioInput.startRecording();


                // Ends when recording turns false, from the record toggle or onDestroy, or when
                // the task is cancelled.
                while (recording && !isCancelled()) {
                    int result;
                    try {
                        result = audioInput.read(buffer, 0, bufferSize);
                        // An invalid-operation read yields no samples, so it is skipped rather
                        // than written.
                        if (result == AudioRecord.ERROR_INVALID_OPERATION)
                            continue;
                        try {
                            // Only the result shorts actually read are converted to bytes and
                            // appended, not the whole buffer.
                            audioOutput.write(WavUtils.shortsToBytes(buffer, result));
                        } catch (IOException e) {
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
                // The microphone is stopped and released before the file is closed, so no further
                // samples arrive while the raw data is finalized.
                audioInput.stop();
                audioInput.release();
                try {
                    audioOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Converts the complete raw file into the WAV path chosen at the start, using the
                // same sample rate and bit depth as the capture.
                WavUtils.pcmToWav(mediaStore.getLastPath(), mediaStore.getWavPath(), sampleRate, bitsPerSample, bufferSize);
                // The raw temp file is deleted only after conversion, since the WAV is built from
                // it.
                mediaStore.deleteRecording(mediaStore.getLastPath());
            } catch (FileNotFoundException e) {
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
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends a running RecordingTask loop, which then finishes its WAV
        // conversion on its own thread.
        recording = false;
        stopPlayer();
        if (pianoView != null) {
            // The null check covers the case where onCreate failed before pianoView was assigned.
            pianoView.releaseAutoPlay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        pianoView.scroll(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        // Landscape is requested only when it is not already set, so an orientation that is
        // already correct is not requested again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
        super.onResume();
    }
}
