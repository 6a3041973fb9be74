/*
 * Screen that lists saved recordings and shows banner and interstitial ads. onCreate loads the
 * recordings once and passes the same list to the adapter, to PlaybackItemClickListener for clicks
 * and to RecordLongClickListener for long clicks. It shows an empty message when there are no
 * recordings. The playback fields are package-visible, and this activity is passed to the click
 * listener. onStop resets those fields and stops and releases any player. The options menu covers
 * up navigation, sharing, the developer page and the app's store page.
 */
package com.beltevo.bestpianomusic;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Records_Window extends AppCompatActivity {
    private AdView adView;
    /**
     * isPaused, isLooping, mediaPlayer and currentIndex form the playback state, and onStop puts
     * all four back to their starting values.
     */
    boolean isPaused = false;
    private InterstitialAd interstitialAd;
    public boolean isLooping = false;
    /**
     * Null when no player exists; onStop stops, releases and clears it.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Starts at -1, and onStop sets it back to -1.
     */
    int currentIndex = -1;

    /**
     * Skips the request while one is in flight or an ad is already loaded, so repeated calls never
     * stack up loads. It must run after onCreate has created interstitialAd, or it throws
     * NullPointerException.
     */
    private void loadInterstitialAd() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * showInterstitialAd falls back to this method when no interstitial can be shown.
     */
    final void onInterstitialDismissed() {
    }

    private void loadBannerAd() {
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when one is loaded; a null or unloaded ad goes to
     * onInterstitialDismissed instead.
     */
    final void showInterstitialAd() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            onInterstitialDismissed();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * Reuses the on-screen row when the position is visible and otherwise asks the adapter for a
     * new, unattached row. Example: with first visible position 5 and 4 children, the last visible
     * position is 8, so position 7 returns getChildAt(2) and position 10 returns
     * adapter.getView(10, null, listView).
     */
    public View getItemView(int position, ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = (listView.getChildCount() + firstVisiblePosition) - 1;
        return (position < firstVisiblePosition || position > childCount) ? listView.getAdapter().getView(position, null, listView) : listView.getChildAt(position - firstVisiblePosition);
    }

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.records_window);
        // This message view is also handed to the long-click listener along with the adapter.
        TextView textView = (TextView) findViewById(R.id.window_empty_message);
        ListView listView = (ListView) findViewById(R.id.recordsListView);
        // The adapter and both listeners share one list instance, so a change made through any of
        // them is seen by the others.
        List records = RecordingFiles.loadRecordings(getApplicationContext());
        RecordsAdapter adapter = new RecordsAdapter(getApplicationContext(), records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlaybackItemClickListener(this, records, listView));
        listView.setOnItemLongClickListener(new RecordLongClickListener(this, records, adapter, textView));
        // The empty message is shown only when no recordings were found at creation time.
        if (records.size() == 0) {
            try {
                textView.setVisibility(View.VISIBLE);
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
        // The banner is requested only when a network is available; otherwise it is set to GONE so
        // it takes no layout space.
        this.adView = (AdView) findViewById(R.id.ad_view);
        if (isNetworkAvailable()) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.adView.setVisibility(View.GONE);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        setSupportActionBar(toolbar);
        // Clearing the action bar title after setSupportActionBar stops the default title from
        // being drawn next to the custom toolbar_title view, which uses the asset font.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Action bar elevation is applied only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0f);
        }
        // The interstitial is created at the end of onCreate and preloaded at once, so it may be
        // ready by the time showInterstitialAd is called.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        this.interstitialAd.setAdListener(new RecordsAdListener(this));
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // The toolbar's up arrow acts like the back key and consumes the event.
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItem.getItemId() == R.id.share_app) {
            String shareMessage = AppConstants.shareText + AppConstants.appUrl;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(shareIntent);
        } else {
            // Both the more-apps and rate-us items open a store page; if no app can handle the
            // link, a toast is shown instead.
            if (menuItem.getItemId() == R.id.moreapp) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerUrl));
            } else if (menuItem.getItemId() == R.id.rate_us) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.appUrl));
            } else {
                return super.onOptionsItemSelected(menuItem);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Share, more apps and rate us still return the superclass result after acting.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flags are reset before the player is touched, so they are cleared even if stopping
        // throws.
        this.isLooping = false;
        this.isPaused = false;
        this.currentIndex = -1;
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                // The field is cleared only after stop and release have both returned.
                this.mediaPlayer = null;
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
    }
}
