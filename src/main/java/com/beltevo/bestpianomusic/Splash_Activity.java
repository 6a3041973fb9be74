/*
 * Start screen that shows banner, interstitial and native ads and leads to the piano screen, the
 * xylophone screen, the recordings list, sharing and the store page. Buttons that open another
 * screen first set pendingAction and then call showInterstitialThenProceed, which launches at once
 * when no interstitial is ready. onCreate requests the native ad, and its loaded and failed
 * listeners work through this class's package-visible fields and populateNativeAdView. Back
 * presses go to RatingPrompt, which either finishes the activity or asks for a rating first,
 * keeping the user's answer in shared preferences.
 */
package com.beltevo.bestpianomusic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beltevo.bestpianomusic.xylophone.XylophoneActivity;

import java.util.Locale;

@SuppressLint("WrongConstant")
public class Splash_Activity extends Activity {
    /**
     * The banner's events go to SplashAdListener.
     */
    AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * The native ad now on screen. NativeAdLoadedListener replaces it and destroys the previous
     * ad, and onDestroy destroys the one still held.
     */
    UnifiedNativeAd nativeAd;
    LinearLayout nativeAdContainer;
    /**
     * Chooses the screen to open: 1 opens Main_Activity, 2 opens XylophoneActivity, and any other
     * value, such as the default 0, opens nothing.
     */
    int pendingAction;
    ImageView previewImage;
    RatingPrompt ratingPrompt;
    /**
     * Disabled while a native ad request runs; it is enabled again on failure or when the loaded
     * ad has no video.
     */
    Button refreshButton;
    private CheckBox startMutedCheckBox;
    /**
     * Reports whether the current native ad has a video asset, and is hidden when it has none.
     */
    TextView videoStatusText;

    /**
     * Does nothing while a load is running or an ad is already loaded, so repeated calls never
     * duplicate requests.
     */
    final void loadInterstitial() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Registers every asset view with the ad view, fills or hides each one according to the ad,
     * and calls setNativeAd only after all of them are set up, so the SDK knows which views belong
     * to the ad.
     */
    final void populateNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A missing optional asset is made INVISIBLE, which keeps its space in the layout; only
        // the icon uses GONE and gives up its space.
        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        // The star rating arrives as a Double and is narrowed to float for the RatingBar.
        if (unifiedNativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // With video, the status shows the aspect ratio to two decimals (1.7777 prints as 1.78:1)
        // and SplashVideoListener receives the video events; the refresh button stays disabled in
        // this branch.
        VideoController videoController = unifiedNativeAd.getVideoController();
        if (videoController.hasVideoContent()) {
            this.videoStatusText.setText(String.format(Locale.getDefault(), "Video status: Ad contains a %.2f:1 video asset.", videoController.getAspectRatio()));
            videoController.setVideoLifecycleCallbacks(new SplashVideoListener(this));
        } else {
            // Without video, the status line is hidden and refresh is enabled at once.
            this.videoStatusText.setText("Video status: Ad does not contain a video asset.");
            this.videoStatusText.setVisibility(View.GONE);
            this.refreshButton.setEnabled(true);
        }
    }

    /**
     * Mode 1 opens Main_Activity and leaves this activity on the back stack.
     */
    final void launchPendingAction() {
        if (this.pendingAction == 1) {
            startActivity(new Intent(this, Main_Activity.class));
            return;
        }
        // Mode 2 opens XylophoneActivity with CLEAR_TOP, finishes this activity and only prints
        // any exception thrown while launching.
        if (this.pendingAction == 2) {
            try {
                Intent intent = new Intent(getApplicationContext(), XylophoneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables refresh and builds a loader that sends a loaded ad to NativeAdLoadedListener and a
     * failure to AdLoadFailedListener. It passes the muted checkbox state as the video start-muted
     * option.
     */
    private void requestNativeAd() {
        this.refreshButton.setEnabled(false);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, "ca-app-pub-");
        adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // The checkbox is read once per request, so changing it affects only the next request.
        videoOptionsBuilder.setStartMuted(this.startMutedCheckBox.isChecked());
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        adLoaderBuilder.withNativeAdOptions(nativeAdOptionsBuilder.build());
        adLoaderBuilder.withAdListener(new AdLoadFailedListener(this));
        adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
        // loadAd returns before the ad arrives, so the status is cleared now and
        // populateNativeAdView fills it in later.
        this.videoStatusText.setText("");
    }

    /**
     * When no interstitial is loaded, the pending action runs at once; when an ad is shown, this
     * method launches nothing itself.
     */
    private void showInterstitialThenProceed() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            launchPendingAction();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * Back never calls super: showIfNeeded either finishes the activity or shows the rating
     * dialog, and does nothing while the dialog is already open.
     */
    @Override
    public void onBackPressed() {
        this.ratingPrompt.showIfNeeded();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Storage and microphone permissions are requested at runtime only on API 23 and later;
        // 101 is the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 101);
        }
        setContentView(R.layout.activity_splash);
        // RatingPrompt keeps this activity as its context and later casts it to Activity to finish
        // it.
        this.ratingPrompt = new RatingPrompt(this);
        // Other screens that read AppConstants.appTypeface get null unless this line has run.
        AppConstants.appTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConstants.fontFileName);
        this.adView = (AdView) findViewById(R.id.ad_view);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new SplashAdListener(this));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        this.interstitialAd.setAdListener(new SplashAdListener2(this));
        loadInterstitial();
        this.refreshButton = (Button) findViewById(R.id.btn_refresh);
        this.startMutedCheckBox = (CheckBox) findViewById(R.id.cb_start_muted);
        this.videoStatusText = (TextView) findViewById(R.id.tv_video_status);
        this.previewImage = (ImageView) findViewById(R.id.PreviewImagView);
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.llnative);
        // Runs after every view lookup above, because it uses refreshButton, startMutedCheckBox
        // and videoStatusText.
        requestNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Only the ad still held is destroyed here, since earlier ads were destroyed when they
        // were replaced.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets mode 2, so the xylophone screen opens either at once or through the interstitial path.
     */
    public void onclickmoreapp(View view) {
        try {
            this.pendingAction = 2;
            showInterstitialThenProceed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares plain text made of the share text followed directly by the store link.
     */
    public void onclickshareapp(View view) {
        String shareMessage = AppConstants.shareText + AppConstants.appUrl;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(intent);
    }

    public void onmyfiles(View view) {
        startActivity(new Intent(this, Records_Window.class));
    }

    /**
     * Opens the app's own store page.
     */
    public void onnewclick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.appUrl)));
    }

    /**
     * Sets mode 1, so Main_Activity opens either at once or through the interstitial path.
     */
    public void onplayclick(View view) {
        try {
            this.pendingAction = 1;
            showInterstitialThenProceed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the user to rate the app when leaving the splash screen, until they rate it or say no thanks.
    public static class RatingPrompt {
        /**
         * Must be an Activity, because neverRemind and finishActivity cast it to one.
         */
        private final Context context;
        /**
         * When null, the dialog is shown whenever neither stored flag prevents it.
         */
        private ShowCondition condition;
        /**
         * The last dialog built, used to tell whether one is already showing.
         */
        private Dialog dialog;
        /**
         * Private preferences named erd_rating that hold the never-remind and was-rated flags.
         */
        private final SharedPreferences preferences;

        public interface ShowCondition {
            boolean shouldShow();
        }

        public RatingPrompt(Context context) {
            this.context = context;
            this.preferences = context.getSharedPreferences("erd_rating", Context.MODE_PRIVATE);
        }

        /**
         * No thanks stores never-remind and finishes, remind later only finishes, and rate now
         * opens the store and records the rating; cancelling behaves like remind later.
         */
        private Dialog buildDialog(Context context) {
            return new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.erd_message).setNegativeButton(R.string.erd_no_thanks, new NeverRemindClickListener(this)).setNeutralButton(R.string.erd_remind_me_later, new RemindLaterClickListener(this)).setPositiveButton(R.string.erd_rate_now, new RateNowClickListener(this)).setOnCancelListener(new RateDialogCancelListener(this)).create();
        }

        /**
         * Does nothing while a dialog is showing, so repeated back presses never stack dialogs; if
         * building or showing fails, the error is logged and the activity stays open.
         */
        private void showDialog(Context context) {
            if (!isDialogShowing()) {
                try {
                    // Cleared first so that a failed build leaves no old dialog reference behind.
                    this.dialog = null;
                    this.dialog = buildDialog(context);
                    this.dialog.show();
                } catch (Exception e) {
                    Log.e(RatingPrompt.class.getSimpleName(), e.getMessage());
                }
            }
        }

        /**
         * False before any dialog is built and once it is no longer showing.
         */
        public boolean isDialogShowing() {
            return this.dialog != null && this.dialog.isShowing();
        }

        public void neverRemind() {
            // apply writes to disk in the background but updates the in-memory value at once, so
            // an immediate showIfNeeded sees the flag.
            this.preferences.edit().putBoolean("KEY_NEVER_REMINDER", true).apply();
            ((Activity) this.context).finish();
        }

        public void rateNow() {
            String packageName = this.context.getPackageName();
            // The link is built from the runtime package name, and the activity is not finished,
            // so the splash screen stays open after the user returns.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            // The flag is written after startActivity, so if starting the store throws, the flag
            // is not saved.
            this.preferences.edit().putBoolean("KEY_WAS_RATED", true).apply();
        }

        public void finishActivity() {
            ((Activity) this.context).finish();
        }

        /**
         * Either stored flag finishes the activity at once. Otherwise the dialog is shown and the
         * activity stays open until a button or a cancel finishes it. Example: on the first exit
         * with no flags the dialog appears, after remind later it appears again on the next back
         * press, and after no thanks or rate now back finishes directly.
         */
        public void showIfNeeded() {
            if (this.preferences.getBoolean("KEY_NEVER_REMINDER", false) || this.preferences.getBoolean("KEY_WAS_RATED", false)) {
                finishActivity();
            } else if (this.condition == null || this.condition.shouldShow()) {
                showDialog(this.context);
            }
        }
    }
}
