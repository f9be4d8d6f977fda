/*
 * Shows the settings screen with share, rate, feedback and about entries plus one Facebook native
 * ad. Each entry's listener receives this activity. Rate, feedback and about open managed dialogs
 * that onCreateDialog builds by id. The ad loads while a loading image spins; SettingsAdListener
 * receives the result, and a HideAdRunnable posted 12 seconds later receives this activity.
 * onDestroy clears pending callbacks and destroys the ad.
 */
package com.torridex.voicechanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

public class SettingsActivity extends Activity {
    /**
     * Ids passed to showDialog by the entry listeners and matched in onCreateDialog.
     */
    static final int DIALOG_RATE = 1;
    static final int DIALOG_FEEDBACK = 2;
    static final int DIALOG_ABOUT = 3;

    private Handler handler;

    private Button backButton;

    private View shareItem;
    private View rateItem;
    private View feedbackItem;
    private View aboutItem;

    /**
     * adContainer is the slot in the layout; adContainerView is the result of inflating the ad
     * unit into it.
     */
    LinearLayout adContainer;
    LinearLayout adContainerView;
    NativeAd nativeAd;
    ImageView loadingImage;
    Animation roundingAnimation;
    boolean adLoaded;

    public SettingsActivity()
    {
        adContainer = null;
        adContainerView = null;
        nativeAd = null;
        loadingImage = null;
        roundingAnimation = null;
        adLoaded = false;

        backButton = null;

        shareItem = null;
        rateItem = null;
        feedbackItem = null;
        aboutItem = null;

        // Carries the delayed HideAdRunnable; onDestroy clears it.
        handler = new Handler();
    }

    private void setupViews()
    {
        adContainer = findViewById(R.id.setting_nativeAdContainer);
        // When inflate is given a root it attaches the layout inside that root and returns the
        // root, so adContainerView is the same object as adContainer.
        adContainerView = (LinearLayout)getLayoutInflater().inflate(R.layout.ad_unit_facebook_full, adContainer);

        // The slot stays hidden so it takes no space until an ad is shown.
        adContainer.setVisibility(View.GONE);

        loadingImage = findViewById(R.id.loading_img);
        // The rounding animation is loaded here so loadNativeAd can start it on loadingImage.
        roundingAnimation = AnimationUtils.loadAnimation(this, R.anim.common_anim_rounding);

        backButton = findViewById(R.id.btn_settings_back);
        backButton.setOnClickListener(new CloseSettingsListener(this));

        shareItem = findViewById(R.id.settings_item_share);
        shareItem.setOnClickListener(new ShareAppListener(this));
        rateItem = findViewById(R.id.settings_item_rate);
        rateItem.setOnClickListener(new ShowRateDialogListener(this));
        feedbackItem = findViewById(R.id.settings_item_feedback);
        feedbackItem.setOnClickListener(new ShowFeedbackDialogListener(this));
        aboutItem = findViewById(R.id.settings_item_about);
        aboutItem.setOnClickListener(new ShowAboutDialogListener(this));

        // Load native ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The runnable fires 12 * 1000 = 12000 ms after setup unless onDestroy removes it
            // first.
            loadNativeAd();
            handler.postDelayed(new HideAdRunnable(this), 12 * 1000);
        }
    }

    /**
     * Fills an ad view from a loaded NativeAd with AdChoices, call-to-action, title, body, icon
     * and a cover MediaView at screen width, capped at a third of the screen height. The whole
     * view is registered for clicks. adView must contain the nativeAd* ids and adChoicesView.
     */
    public static void bindNativeAd(NativeAd nativeAd, View adView, Context context)
    {
        // Create native UI using the ad metadata.
        ImageView iconImage = adView.findViewById(R.id.nativeAdIcon);
        TextView titleText = adView.findViewById(R.id.nativeAdTitle);
        TextView bodyText = adView.findViewById(R.id.nativeAdBody);
        MediaView coverImage = adView.findViewById(R.id.nativeAdMedia);
        Button cta = adView.findViewById(R.id.nativeAdCallToAction);

        LinearLayout choicesViewLayout = adView.findViewById(R.id.adChoicesView);
        AdChoicesView choicesView = new AdChoicesView(context, nativeAd);
        choicesViewLayout.addView(choicesView);

        // Set the text.

        cta.setText(nativeAd.getAdCallToAction());
        cta.setVisibility(View.VISIBLE);
        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImage);

        NativeAd.Image adImage = nativeAd.getAdCoverImage();
        int imWidth = adImage.getWidth();
        int imHeight = adImage.getHeight();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // Example: a 720x1280 screen and a 1200x628 image give 720 / 1200 * 628 = 376.8, cast to
        // 376. The cap is 1280 / 3 = 426, so 376 stays; a square image would give 720 and be
        // capped to 426.
        int imageHeightPixels = (int)((double)screenWidth / imWidth * imHeight);
        int maxImageHeight = screenHeight / 3;
        if(imageHeightPixels > maxImageHeight)
            imageHeightPixels = maxImageHeight;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth,
                imageHeightPixels);
        coverImage.setLayoutParams(params);
        coverImage.setNativeAd(nativeAd);

        // The whole ad view reacts to clicks.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Starts the spinner before the request, clearing any running animation so it restarts
     * cleanly. Autoplay is off, all media is cached, and the load result goes to
     * SettingsAdListener. Exceptions are swallowed, which can leave nativeAd null; onDestroy
     * checks for that.
     */
    private void loadNativeAd()
    {
        try {
            if(loadingImage != null) {
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.clearAnimation();
                loadingImage.startAnimation(roundingAnimation);
            }

            nativeAd = new NativeAd(this, "YOUR_FB_PLACEMENT_ID_SETTINGS");
            nativeAd.setMediaViewAutoplay(false);

            nativeAd.setAdListener(new SettingsAdListener(this));
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Exception e) {
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupViews();
    }

    /**
     * About formats common_lang_about_message with the app name, a version string and a contact
     * address, and offers only OK. Feedback and rate each offer Cancel and a confirm listener. Any
     * unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch(id)
        {
            case DIALOG_ABOUT:
                String version = "1.0.60";
                String emailAddress = "contact@app-support.example";
                String content = String.format(
                        getString(R.string.common_lang_about_message), getString(R.string.app_name), version, emailAddress);
                dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                        .setMessage(content)
                        .setDialogType(0)
                        .setNegativeButton(R.string.common_lang_ok, null)
                        .create();
                break;

            case DIALOG_FEEDBACK:
                dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                        .setMessage(R.string.common_lang_feedback_msg)
                        .setDialogType(2)
                        .setNegativeButton(R.string.common_lang_cancel, null)
                        .setPositiveButton(R.string.common_lang_send_mail, new SendFeedbackListener(this))
                        .create();
                break;

            case DIALOG_RATE:
                dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                        .setMessage(R.string.common_lang_rate_5_star_msg)
                        .setDialogType(2)
                        .setNegativeButton(R.string.common_lang_cancel, null)
                        .setPositiveButton(R.string.common_lang_rate, new RateConfirmListener(this))
                        .create();
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        aboutItem = null;
        feedbackItem = null;
        rateItem = null;
        shareItem = null;

        backButton = null;
        // Removing all callbacks keeps the delayed HideAdRunnable from running after destruction;
        // unlike MainActivity, the handler itself is not nulled.
        handler.removeCallbacksAndMessages(null);

        if (nativeAd != null)
        {
            nativeAd.destroy();
            nativeAd = null;
        }

        super.onDestroy();
    }
}
