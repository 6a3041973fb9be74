/*
 * Runs a 13-key xylophone screen in landscape with lock task mode, a banner ad and a drop-down
 * menu. Touches reach playNote through KeyTouchListener, using the keyWidth that
 * onWindowFocusChanged derives from the measured key layout. The menu listeners and
 * MenuAnimationTimer share this activity's package-visible fields (menuOpen, menuTimer, animIndex,
 * remainingMillis, pendingAction). On stop it releases the sounds and cancels the timer; on
 * restart it resumes the timer or resets the menu.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.beltevo.bestpianomusic.R;
import com.beltevo.bestpianomusic.Splash_Activity;

@SuppressLint("WrongConstant")
public class XylophoneActivity extends AppCompatActivity {
    /**
     * Cycles between 0 and indexLimit each time a note plays; onCreate uses it, still 0 there, to
     * pick the menu button to hide.
     */
    private int buttonIndex;
    int animIndex;
    private AdView adView;
    /**
     * Time left on menuTimer at the last tick, and 0 once it finishes; together with pendingAction
     * it lets onRestart rebuild the timer.
     */
    long remainingMillis;
    CountDownTimer menuTimer;
    String pendingAction;
    /**
     * One key's width in pixels, the layout width / 13; it is 0 until the first focus change.
     */
    float keyWidth;
    private float layoutWidth;
    private float layoutHeight;
    private float keyHeight;
    ImageView lockIcon;
    private LinearLayout keysLayout;
    int[] menuButtonIds = {R.id.comparte, R.id.mas, R.id.apagar};
    /**
     * One player per key, aligned by index with noteSounds and keyViewIds.
     */
    private MediaPlayer[] notePlayers = new MediaPlayer[13];
    private int[] noteSounds = {R.raw.audio_01, R.raw.audio_02, R.raw.audio_03, R.raw.audio_04, R.raw.audio_05, R.raw.audio_06, R.raw.audio_07, R.raw.audio_08, R.raw.audio_09, R.raw.audio_10, R.raw.audio_11, R.raw.audio_12, R.raw.audio_13};
    private int[] keyViewIds = {R.id.t00, R.id.t01, R.id.t02, R.id.t03, R.id.t04, R.id.t05, R.id.t06, R.id.t07, R.id.t08, R.id.t09, R.id.t10, R.id.t11, R.id.t12};
    int stepDuration = 100;
    private int indexLimit = 1;
    int menuOpen = 0;
    int menuAnimDuration = 100;
    /**
     * 1000 matches no key index, so the next playNote always sounds.
     */
    int currentNote = 1000;

    final CountDownTimer createTimer(long millis, long interval, String action) {
        return new MenuAnimationTimer(this, millis, interval, action);
    }

    void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * index must be 0 to 12. A key sounds only when it differs from currentNote, and the slot's
     * old player is released before a new one is created, so a slot never holds two players. Each
     * note also closes an open menu and restarts the key's pulse animation.
     */
    void playNote(int index) {
        if (this.currentNote != index) {
            this.currentNote = index;
            if (this.notePlayers[index] != null) {
                this.notePlayers[index].release();
            }
            this.notePlayers[index] = MediaPlayer.create(this, this.noteSounds[index]);
            this.notePlayers[index].start();
            closeMenuIfOpen();
            findViewById(this.keyViewIds[index]).clearAnimation();
            findViewById(this.keyViewIds[index]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic2));
        }
    }

    /**
     * Steps buttonIndex with wrap-around (0, 1, 0, ...), then closes an open menu the same way
     * MenuToggleListener does.
     */
    private void closeMenuIfOpen() {
        this.buttonIndex++;
        if (this.buttonIndex < 0) {
            this.buttonIndex = this.indexLimit;
        }
        if (this.buttonIndex > this.indexLimit) {
            this.buttonIndex = 0;
        }
        if (this.menuOpen == 1) {
            ImageView menuView = (ImageView) findViewById(R.id.menu);
            menuView.setImageResource(R.mipmap.flecha_abajo);
            menuView.setBackgroundResource(R.drawable.transparencia);
            findViewById(R.id.menu).clearAnimation();
            findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
            cancelTimer(this.menuTimer);
            this.menuTimer = createTimer(this.menuAnimDuration, this.menuAnimDuration, "cierra_menu");
            this.menuTimer.start();
            this.menuOpen = 0;
        }
    }

    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        this.adView.loadAd(request);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Returns to the splash screen; CLEAR_TOP reuses an existing splash instance in the
            // task and closes activities above it.
            Intent intent = new Intent(getApplicationContext(), Splash_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xylophone);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The screen is pinned from the start; LockClickListener lets the user toggle it later.
        startLockTask();
        this.lockIcon = (ImageView) findViewById(R.id.img_lock);
        this.lockIcon.setOnClickListener(new LockClickListener(this));
        this.keysLayout = (LinearLayout) findViewById(R.id.teclas2);
        this.keysLayout.setOnTouchListener(new KeyTouchListener(this));
        this.adView = (AdView) findViewById(R.id.ad_view);
        // When offline, the ad view is removed from the layout instead of requesting an ad.
        if (isNetworkAvailable()) {
            try {
                loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.adView.setVisibility(View.GONE);
        }
        ImageView menuView = (ImageView) findViewById(R.id.menu);
        menuView.setImageResource(R.mipmap.flecha_abajo);
        menuView.setBackgroundResource(R.drawable.transparencia);
        menuView.setOnClickListener(new MenuToggleListener(this));
        MenuButtonListener menuButtonListener = new MenuButtonListener(this);
        for (int id : this.menuButtonIds) {
            findViewById(id).setOnClickListener(menuButtonListener);
        }
        findViewById(this.menuButtonIds[this.buttonIndex]).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While pinned, key presses are swallowed with a hint; onKeyLongPress passes long presses
        // to the normal key handling.
        if (!((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).isInLockTaskMode()) {
            return super.onKeyDown(keyCode, event);
        }
        Toast.makeText(this, "Please Press Long To Unlock Screen", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A nonzero remainder means onStop cut off a menu timer. It is rebuilt with the saved
        // action, using the remainder as both length and interval; otherwise the menu is reset to
        // closed.
        if (this.remainingMillis != 0) {
            this.menuTimer = createTimer(this.remainingMillis, this.remainingMillis, this.pendingAction);
            this.menuTimer.start();
            return;
        }
        ImageView menuView = (ImageView) findViewById(R.id.menu);
        menuView.setImageResource(R.mipmap.flecha_abajo);
        menuView.setBackgroundResource(R.drawable.transparencia);
        for (int id : this.menuButtonIds) {
            findViewById(id).setVisibility(View.INVISIBLE);
        }
        this.menuOpen = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This frees the audio players while the activity is hidden; playNote creates a new one on
        // the next note.
        for (int i = 0; i < this.notePlayers.length; i++) {
            if (this.notePlayers[i] != null) {
                this.notePlayers[i].release();
            }
        }
        cancelTimer(this.menuTimer);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes exist only after layout, so keyWidth is recomputed on every focus change;
        // for example, a 1300-pixel layout gives keyWidth 100.
        this.layoutWidth = this.keysLayout.getMeasuredWidth();
        this.layoutHeight = this.keysLayout.getMeasuredHeight();
        this.keyWidth = this.layoutWidth / 13.0f;
        this.keyHeight = this.layoutHeight / 13.0f;
    }
}
