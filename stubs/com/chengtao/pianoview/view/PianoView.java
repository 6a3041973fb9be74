// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the keyboard view.
// It draws several octaves of keys, wider than the view, plays each key's tone through a SoundPool and plays tunes.
package com.chengtao.pianoview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chengtao.pianoview.entity.AutoPlayEntity;
import com.chengtao.pianoview.entity.Piano;
import com.chengtao.pianoview.entity.PianoKey;
import com.chengtao.pianoview.listener.OnLoadAudioListener;
import com.chengtao.pianoview.listener.OnPianoAutoPlayListener;
import com.chengtao.pianoview.listener.OnPianoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class PianoView extends View {
    private static final int GROUPS = 4;
    private static final int VISIBLE_WHITE_KEYS = 14;
    // MIDI number of the first key, C3
    private static final int FIRST_NOTE = 48;
    private static final int[] WHITE_SEMITONES = {0, 2, 4, 5, 7, 9, 11};
    private static final int[] BLACK_SEMITONES = {1, 3, 6, 8, 10};
    // The white key, in its group, that each black key stands after
    private static final int[] BLACK_AFTER_WHITE = {0, 1, 3, 4, 5};
    private static final int SAMPLE_RATE = 22050;

    private final List<PianoKey> whiteKeys = new ArrayList<>();
    private final List<PianoKey> blackKeys = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxStream = 1;
    private OnPianoListener pianoListener;
    private OnLoadAudioListener loadAudioListener;
    private OnPianoAutoPlayListener autoPlayListener;
    private SoundPool soundPool;
    private PianoKey pressedKey;
    private int progress;
    private int offset;
    private Runnable tune;

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int group = 0; group < GROUPS; group++) {
            for (int i = 0; i < WHITE_SEMITONES.length; i++) {
                whiteKeys.add(new PianoKey(Piano.PianoKeyType.WHITE, Piano.PianoVoice.values()[i], group, i));
            }
            for (int i = 0; i < BLACK_SEMITONES.length; i++) {
                blackKeys.add(new PianoKey(Piano.PianoKeyType.BLACK, Piano.PianoVoice.values()[BLACK_AFTER_WHITE[i]], group, i));
            }
        }
    }

    public void setSoundPollMaxStream(int maxStream) {
        this.maxStream = maxStream;
    }

    public void setPianoListener(OnPianoListener pianoListener) {
        this.pianoListener = pianoListener;
    }

    public void setLoadAudioListener(OnLoadAudioListener loadAudioListener) {
        this.loadAudioListener = loadAudioListener;
    }

    public void setAutoPlayListener(OnPianoAutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    public int getLayoutWidth() {
        return getWidth();
    }

    public int getPianoWidth() {
        return getWidth() / VISIBLE_WHITE_KEYS * whiteKeys.size();
    }

    // Scrolls the keyboard from its left end (0) to its right end (100)
    public void scroll(int progress) {
        this.progress = progress;
        offset = Math.max(0, getPianoWidth() - getWidth()) * progress / 100;
        invalidate();
    }

    // Plays a tune: each step's key in turn, after the previous step's time
    public void autoPlay(final ArrayList<AutoPlayEntity> steps) {
        handler.removeCallbacks(tune);
        autoPlayListener.onPianoAutoPlayStart();
        tune = new Runnable() {
            private int next = 0;

            @Override
            public void run() {
                if (next == steps.size()) {
                    pressedKey = null;
                    invalidate();
                    autoPlayListener.onPianoAutoPlayEnd();
                    return;
                }
                AutoPlayEntity step = steps.get(next++);
                List<PianoKey> keys = step.type == Piano.PianoKeyType.WHITE ? whiteKeys : blackKeys;
                press(keys.get(step.group * keys.size() / GROUPS + step.position));
                handler.postDelayed(this, step.time);
            }
        };
        handler.post(tune);
    }

    // Stops a tune and releases the sounds
    public void releaseAutoPlay() {
        handler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int keyWidth = width / VISIBLE_WHITE_KEYS;
        for (int i = 0; i < whiteKeys.size(); i++) {
            whiteKeys.get(i).area.set(i * keyWidth, 0, (i + 1) * keyWidth, height);
        }
        for (PianoKey key : blackKeys) {
            int left = (key.group * WHITE_SEMITONES.length + BLACK_AFTER_WHITE[key.position] + 1) * keyWidth - keyWidth * 3 / 10;
            key.area.set(left, 0, left + keyWidth * 3 / 5, height * 3 / 5);
        }
        scroll(progress);
        if (soundPool == null && width > 0) {
            pianoListener.onPianoInitFinish();
            loadSounds();
        }
    }

    // Writes each key's tone once in the cache and loads it, one key a message on the main looper
    private void loadSounds() {
        soundPool = new SoundPool.Builder().setMaxStreams(maxStream).build();
        final List<PianoKey> keys = new ArrayList<>(whiteKeys);
        keys.addAll(blackKeys);
        handler.post(new Runnable() {
            private int next = -1;

            @Override
            public void run() {
                if (next < 0) {
                    loadAudioListener.loadPianoAudioStart();
                } else {
                    PianoKey key = keys.get(next);
                    try {
                        key.soundId = soundPool.load(writeTone(key), 1);
                    } catch (IOException e) {
                        loadAudioListener.loadPianoAudioError(e);
                        return;
                    }
                    loadAudioListener.loadPianoAudioProgress((next + 1) * 100 / keys.size());
                }
                if (++next < keys.size()) {
                    handler.post(this);
                } else {
                    loadAudioListener.loadPianoAudioFinish();
                }
            }
        });
    }

    /**
     * This stub synthesizes each key's sound as a half-second sine tone that fades out, written
     * once as a WAV file in the cache, unlike the library, which loads recorded piano samples
     * shipped with it; for example, white key 0 of group 0 is MIDI note 48, so its frequency is
     * 440 * 2^((48 - 69) / 12), about 130.8 Hz.
     */
    private String writeTone(PianoKey key) throws IOException {
        File file = new File(getContext().getCacheDir(), "piano_" + key.type + "_" + key.group + "_" + key.position + ".wav");
        if (!file.exists()) {
            int semitone = (key.type == Piano.PianoKeyType.WHITE ? WHITE_SEMITONES : BLACK_SEMITONES)[key.position];
            double frequency = 440 * Math.pow(2, (FIRST_NOTE + key.group * 12 + semitone - 69) / 12.0);
            int samples = SAMPLE_RATE / 2;
            ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                double time = (double) i / SAMPLE_RATE;
                wav.putShort((short) (Math.sin(2 * Math.PI * frequency * time) * Math.exp(-6 * time) * 12000));
            }
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(wav.array());
            } finally {
                output.close();
            }
        }
        return file.getPath();
    }

    private void press(PianoKey key) {
        pressedKey = key;
        if (soundPool != null) {
            soundPool.play(key.soundId, 1f, 1f, 1, 0, 1f);
        }
        invalidate();
        pianoListener.onPianoClick(key.type, key.voice, key.group, key.position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX() + offset;
            int y = (int) event.getY();
            PianoKey touched = null;
            for (PianoKey key : blackKeys) {
                if (touched == null && key.area.contains(x, y)) {
                    touched = key;
                }
            }
            for (PianoKey key : whiteKeys) {
                if (touched == null && key.area.contains(x, y)) {
                    touched = key;
                }
            }
            if (touched != null && touched != pressedKey) {
                press(touched);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedKey = null;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(-offset, 0);
        for (PianoKey key : whiteKeys) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(key == pressedKey ? Color.LTGRAY : Color.WHITE);
            canvas.drawRect(key.area, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(key.area, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (PianoKey key : blackKeys) {
            paint.setColor(key == pressedKey ? Color.DKGRAY : Color.BLACK);
            canvas.drawRect(key.area, paint);
        }
    }
}
