/*
 * Runs the main voice-changer screen. The user records or picks a voice file, plays it through any
 * listed effect using the native FMOD bridge, and starts saving the effected result as an MP3. A
 * voice file comes back through onActivityResult into voicePath: request 1 comes from recording
 * and request 2 from the file browser, and both play and save check voicePath first. playState,
 * playingIndex and the playTicker runnable track playback; each start posts playTicker on handler
 * and each stop removes it. Two Facebook native ads sit in the effect list's header and footer and
 * an AdMob banner sits on the screen; all start hidden and are released in onDestroy along with
 * FMOD and pending handler work.
 */
package com.torridex.voicechanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torridex.commonlib.ui.AppWallListActivity;
import com.torridex.voicechanger.audiofilebrwoser.AudioFileBrowserActivity;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

import thirdparty.adsdk.util.CustomAdSDKUtils;

import java.io.File;
import java.util.Arrays;

import org.fmod.FMOD;

public class MainActivity extends Activity {
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the rating dialog.
     */
    private static final int DIALOG_RATE = 1;
    /**
     * Delay in milliseconds given to handler.postDelayed when scheduling playTicker after each
     * playback start.
     */
    static final int PLAY_TICKER_INTERVAL = 300;

    /**
     * playState values. STOPPED means no sound runs, PLAYING means jniInterface is playing
     * voicePath with one effect, and SAVING is set once a SaveTask starts, which makes later save
     * clicks return early.
     */
    static final int PLAY_STATE_STOPPED = 0;
    private static final int PLAY_STATE_PLAYING = 1;
    private static final int PLAY_STATE_SAVING = 2;

    /**
     * Target MP3 path handed to RecordActivity; it becomes voicePath only when recording returns
     * RESULT_OK and the file exists.
     */
    private String recordPath;
    /**
     * Current source recording. If it is null, empty or names no existing file, play and save show
     * an error toast instead of acting.
     */
    String voicePath;
    /**
     * Both are set together in onSaveBtnClicked just before SaveTask starts; wavPath is mp3Path
     * with ".wav" appended.
     */
    String wavPath;
    String mp3Path;

    JNIInterface jniInterface;
    int playState;
    /**
     * List position of the effect chosen for the save in progress, captured before SaveTask
     * starts.
     */
    int selectedEffect;
    EffectAdapter effectAdapter;

    /**
     * Main-thread handler that carries playTicker and the delayed ad runnable; it is created in
     * the constructor so it exists before initViews schedules work, and it is nulled in onDestroy.
     */
    Handler handler;
    com.torridex.commonlib.dialog.LoadingDialog savingDialog;
    Runnable playTicker;

    private Button settingsButton;
    private ListView effectList;
    /**
     * Position whose play button was clicked last. It is kept after a stop, so a second click on
     * the same row starts that effect again.
     */
    private int playingIndex;

    AdView bannerAd;

    /**
     * The full ad sits in the list footer and the mini ad in the header; the Ready flags start
     * false and are reset in initViews.
     */
    LinearLayout fullAdLayout;
    NativeAd fullNativeAd;
    boolean fullAdReady;
    LinearLayout miniAdLayout;
    NativeAd miniNativeAd;
    boolean miniAdReady;
    boolean adsReady;

    /**
     * Only sets fields. Views are looked up later in initViews, because the layout does not exist
     * until onCreate calls setContentView. playTicker is built here holding this activity.
     */
    public MainActivity()
    {
        settingsButton = null;
        recordPath = null;
        voicePath = null;
        wavPath = null;
        mp3Path = null;

        jniInterface = null;
        effectAdapter = null;

        bannerAd = null;
        fullAdReady = false;
        miniAdReady = false;
        adsReady = false;

        handler = new Handler();
        playTicker = new PlayTickerRunnable(this);
    }

    /**
     * Must run after setContentView, since it looks up views in activity_main. FMOD.init receives
     * this context before jniInterface.initFmod, and the header and footer views are added before
     * setAdapter, which older platform versions require.
     */
    private void initViews() {
        miniAdReady = false;
        fullAdReady = false;
        adsReady = false;

        // Both views are inflated with no parent so the list can take them as header and footer.
        fullAdLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.ad_unit_facebook_full, null);
        miniAdLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.ad_unit_facebook_mini, null);

        playState = PLAY_STATE_STOPPED;

        // Init fmod.
        jniInterface = JNIInterface.getJniInterface();
        FMOD.init(this);
        jniInterface.initFmod();

        settingsButton = findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        effectAdapter = new EffectAdapter(this);
        effectList = findViewById(R.id.list_effects);
        effectList.addHeaderView(miniAdLayout);
        effectList.addFooterView(fullAdLayout);
        effectList.setAdapter(effectAdapter);

        // The ad containers start hidden so the empty slots take no space in the list.
        miniAdLayout.findViewById(R.id.ad_mini_container).setVisibility(View.GONE);
        fullAdLayout.findViewById(R.id.ad_full_container).setVisibility(View.GONE);

        // Show rating dialog if needed.
        showRateDialogIfNeeded();

        // Load native ads and the banner ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The mini ad is requested for the header and the full ad for the footer. A
            // DelayedAdRunnable holding this activity is posted for 12 * 1000 = 12000 ms later;
            // onDestroy removes it if the activity goes first.
            loadMiniNativeAd();
            loadFullNativeAd();
            loadBannerAd();

            handler.postDelayed(new DelayedAdRunnable(this), 12 * 1000);
        }
    }

    /**
     * True only when voicePath is non-empty and names an existing file.
     */
    private boolean hasVoiceFile()
    {
        if(TextUtils.isEmpty(voicePath) || !new File(voicePath).exists())
            return false;
        return true;
    }

    /**
     * Reads the stored launch count and stores it plus one. The dialog is shown only when prompts
     * are enabled and the count read before the increment gives 4 modulo 10. Example: counts 4, 14
     * and 24 show it, while 5 gives 5 % 10 = 5 and shows nothing.
     */
    private void showRateDialogIfNeeded()
    {
        int launches = LaunchCounter.getLaunchCount(this);
        LaunchCounter.setLaunchCount(this, launches + 1);

        if(LaunchCounter.isRatePromptEnabled(this) && ((launches % 10) == 4))
            showDialog(DIALOG_RATE);
    }

    /**
     * Later only closes the dialog; Never and Rate hand off to their listeners. The dialog is
     * built through onCreateDialog, so the platform keeps it and later showDialog calls reuse it.
     */
    private Dialog createRateDialog()
    {
        Dialog dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                .setMessage(R.string.common_lang_rate_5_star_msg)
                .setDialogType(1)
                .setNegativeButton(R.string.common_lang_later, null)
                .setPositiveButton(R.string.common_lang_never, new NeverRateListener(this))
                .setNeutralButton(R.string.common_lang_rate, new RateListener(this))
                .create();

        return dialog;
    }

    /**
     * Hides the banner before requesting so nothing shows until an ad arrives. Any failure,
     * including a missing view, is caught and only printed.
     */
    private void loadBannerAd()
    {
        try {
            bannerAd = findViewById(R.id.ad_main_banner);
            bannerAd.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns autoplay off, caches all media and hands load results to MiniAdListener. Errors are
     * swallowed, which can leave miniNativeAd null; onDestroy checks for that.
     */
    private void loadMiniNativeAd()
    {
        try {
            miniNativeAd = new NativeAd(this, "YOUR_FB_PLACEMENT_ID_MAIN_MINI");
            miniNativeAd.setMediaViewAutoplay(false);

            miniNativeAd.setAdListener(new MiniAdListener(this));
            miniNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Throwable e) {
        }
    }

    /**
     * Same steps as the mini ad, with FullAdListener receiving the results; on a swallowed error
     * fullNativeAd can stay null.
     */
    private void loadFullNativeAd()
    {
        try {
            fullNativeAd = new NativeAd(this, "YOUR_FB_PLACEMENT_ID_MAIN_FULL");
            fullNativeAd.setMediaViewAutoplay(false);

            fullNativeAd.setAdListener(new FullAdListener(this));
            fullNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Throwable e) {
        }
    }

    /**
     * Back first stops any playing sound, clearing the row highlight, the native sound and the
     * ticker, and then shows the exit dialog. Returning true keeps the default back action from
     * closing the activity; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(playState == PLAY_STATE_PLAYING)
            {
                effectAdapter.setPlayingPosition(-1);
                jniInterface.stopSound();
                playState = PLAY_STATE_STOPPED;
                handler.removeCallbacks(playTicker);
            }

            if(fullAdReady && miniAdReady)
            {
                showExitDialog();
            }
            else
                showExitDialog();

            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit goes to ExitListener and More goes to MoreAppsListener. The dialog is built fresh on
     * each call rather than through onCreateDialog.
     */
    public void showExitDialog()
    {
        Dialog dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                .setMessage(R.string.common_lang_exit_message)
                .setDialogType(2)
                .setPositiveButton(R.string.common_lang_exit, new ExitListener(this))
                .setNegativeButton(R.string.common_lang_more, new MoreAppsListener(this))
                .create();

        dialog.show();
    }

    /**
     * Called when the activity is created for first time.
     * 
     * @param savedInstanceState
     *            the saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad SDK helper is initialised before the layout is set and before initViews starts
        // the ad loads.
        super.onCreate(savedInstanceState);
        CustomAdSDKUtils.init(this);
        setContentView(R.layout.activity_main);

        initViews();

        com.torridex.commonlib.ui.ActivityHelper.onActivityCreated(this);
    }

    /**
     * Fills a mini ad view from a loaded NativeAd. It adds an AdChoicesView, sets the
     * call-to-action, title and body text, and starts the icon download. adView must contain the
     * nativeAd* ids and adChoicesView.
     */
    public static void bindMiniNativeAd(NativeAd nativeAd, View adView, Context context)
    {
        // Create native UI using the ad metadata.
        ImageView iconImage = adView.findViewById(R.id.nativeAdIcon);
        TextView titleText = adView.findViewById(R.id.nativeAdTitle);
        TextView bodyText = adView.findViewById(R.id.nativeAdBody);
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

        // Only the call-to-action button and the icon react to clicks.
        nativeAd.registerViewForInteraction(adView, Arrays.asList(new View[]{cta, iconImage}));
    }

    /**
     * Same binding as the mini ad, plus a cover MediaView sized to the screen width at the image's
     * aspect ratio and capped at a third of the screen height. Here the whole view is registered
     * for clicks.
     */
    public static void bindFullNativeAd(NativeAd nativeAd, View adView, Context context)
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
        // Example: a 1080x1920 screen and a 1200x628 image give 1080 / 1200 * 628 = 565.2, cast to
        // 565. The cap is 1920 / 3 = 640, so 565 stays; a 600x600 image would give 1080 and be
        // capped to 640.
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
     * Only DIALOG_RATE is handled; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case DIALOG_RATE:
            dialog = createRateDialog();
            break;
        }

        return dialog;
    }

    /**
     * Request 1 comes from RecordActivity, which writes to recordPath; request 2 comes from the
     * file browser, which returns a path in the file_name extra. voicePath changes only on
     * RESULT_OK with an existing file. Any exception, such as a null path or null data, is
     * swallowed and voicePath stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 1: {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(recordPath);
                    if (file.exists()) {
                        voicePath = recordPath;

                        Toast.makeText(this, R.string.voice_file_loaded,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Throwable e) {
            }
            break;
        }

        case 2: {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    String fileName = data.getStringExtra("file_name");
                    File file = new File(fileName);
                    if (file.exists()) {
                        voicePath = fileName;

                        Toast.makeText(this, R.string.voice_file_loaded,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Throwable e) {
            }
            break;
        }
        }
    }

    public void onAudiosBtnClicked(View v)
    {
        Intent intent = new Intent(this, VoiceHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 2 sends the chosen file back through onActivityResult.
     */
    public void onBrowserBtnClicked(View v)
    {
        Intent intent = new Intent(this, AudioFileBrowserActivity.class);
        startActivityForResult(intent, 2);
    }

    public void onClickAppWallIcon(View v)
    {
        Intent intent = new Intent(this, AppWallListActivity.class);
        startActivity(intent);
    }

    /**
     * Releases the FMOD library, the effect adapter, the banner, all pending handler callbacks,
     * the saving dialog, both native ads and the native FMOD state. Clearing the callbacks keeps
     * playTicker and the delayed ad runnable from running on a destroyed activity. Because handler
     * is then nulled, nothing may post to it afterwards.
     */
    @Override
    protected void onDestroy() {
        FMOD.close();

        if(effectAdapter != null) {
            effectAdapter.release();
            effectAdapter = null;
        }

        if(bannerAd!=null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        effectList = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;

        if (savingDialog != null) {
            savingDialog.dismiss();
            savingDialog = null;
        }

        if(miniNativeAd != null) {
            miniNativeAd.destroy();
            miniNativeAd = null;
        }

        if(fullNativeAd != null) {
            fullNativeAd.destroy();
            fullNativeAd = null;
        }

        if (jniInterface != null) {
            jniInterface.releaseFmod();
            jniInterface = null;
        }

        super.onDestroy();
    }

    /**
     * The banner is paused here and resumed in onResume.
     */
    @Override
    protected void onPause() {
        if(bannerAd!=null)
            bannerAd.pause();
        super.onPause();
    }

    /**
     * The button's tag holds the effect's list position. A click on the same row as last time
     * toggles: playing stops and stopped starts. A click on another row stops any current sound
     * and starts the new effect. Each start sets the adapter highlight and posts playTicker; each
     * stop clears the highlight with -1 and removes the ticker. While saving, a click on the same
     * row does nothing.
     */
    public void onPlayBtnClicked(View v) {
        if (!hasVoiceFile())
            Toast.makeText(this, R.string.error_no_voice_file,
                    Toast.LENGTH_SHORT).show();
        else
        {
            int position = (Integer) v.getTag();

            // With a negative playingIndex the click can only start playback, and only from the
            // stopped state.
            if(playingIndex >= 0) {
                if(playingIndex == position) {
                    if(playState == PLAY_STATE_PLAYING) {
                        effectAdapter.setPlayingPosition(-1);
                        jniInterface.stopSound();
                        playState = PLAY_STATE_STOPPED;
                        handler.removeCallbacks(playTicker);
                    } else if(playState == PLAY_STATE_STOPPED) {
                        jniInterface.playSound(voicePath, position);
                        effectAdapter.setPlayingPosition(position);
                        playState = PLAY_STATE_PLAYING;

                        handler.postDelayed(playTicker, PLAY_TICKER_INTERVAL);
                    }
                } else {
                    if(playState == PLAY_STATE_PLAYING) {
                        effectAdapter.setPlayingPosition(-1);
                        jniInterface.stopSound();
                        playState = PLAY_STATE_STOPPED;
                        handler.removeCallbacks(playTicker);
                    }

                    jniInterface.playSound(voicePath, position);
                    effectAdapter.setPlayingPosition(position);
                    playState = PLAY_STATE_PLAYING;

                    handler.postDelayed(playTicker, PLAY_TICKER_INTERVAL);
                }
            } else {
                if(playState == PLAY_STATE_STOPPED) {
                    jniInterface.playSound(voicePath, position);
                    effectAdapter.setPlayingPosition(position);
                    playState = PLAY_STATE_PLAYING;

                    handler.postDelayed(playTicker, PLAY_TICKER_INTERVAL);
                }
            }

            // Stored even after a stop, so the next click on this row is treated as a toggle.
            playingIndex = position;
        }
    }

    /**
     * Builds a unique MP3 name under the root path's 0VoiceChanger/Records/ folder, prefixed with
     * the localised record_locale string. The name goes to RecordActivity as file_name and comes
     * back through request code 1.
     */
    public void onRecordBtnClicked(View v)
    {
        // Get file name.
        recordPath = com.torridex.commonlib.util.FileUtils.createUniqueFileName(
                com.torridex.commonlib.util.FileUtils.getRootPath(this)
                        + "0VoiceChanger" + "/"
                        + "Records" + "/", getResources().getString(R.string.record_locale) + "_",
                ".mp3");

        // Start RecordActivity.
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("file_name", recordPath);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.torridex.commonlib.ui.ActivityHelper.onActivityResumed(this);

        if(bannerAd!=null)
            bannerAd.resume();
    }

    /**
     * Stops any playback, returns early while a save is already running, and picks a unique MP3
     * name under 0VoiceChanger/Saved/ prefixed with the effect's name. mp3Path, wavPath and
     * selectedEffect are all set before SaveTask starts, since the task is given only this
     * activity.
     */
    public void onSaveBtnClicked(View v)
    {
        if (!hasVoiceFile())
            Toast.makeText(this, R.string.error_no_voice_file,
                    Toast.LENGTH_SHORT).show();
        else
        {
            int position = (Integer)v.getTag();

            if(playState == PLAY_STATE_PLAYING)
            {
                effectAdapter.setPlayingPosition(-1);
                jniInterface.stopSound();
                playState = PLAY_STATE_STOPPED;
                handler.removeCallbacks(playTicker);
            }
            else if(playState == PLAY_STATE_SAVING)
            {
                return;
            }

            // Get a default file name.
            mp3Path = com.torridex.commonlib.util.FileUtils.createUniqueFileName(
                    com.torridex.commonlib.util.FileUtils.getRootPath(this)
                            + "0VoiceChanger" + "/"
                            + "Saved" + "/",
                    getResources().getString(EffectAdapter.getNameResId(position)) + "_", ".mp3");

            // Example: X.mp3 gives X.mp3.wav in the same folder.
            wavPath = mp3Path + ".wav";

            selectedEffect = position;

            new SaveTask(this).start();

            // Any earlier saving dialog is dismissed first, so only one is held.
            if (savingDialog != null) {
                savingDialog.dismiss();
                savingDialog = null;
            }

            savingDialog = new com.torridex.commonlib.dialog.LoadingDialog(this, "", false);
            savingDialog.setMessage(getString(R.string.common_lang_saving));
            savingDialog.show();

            // Set last, so a second save click during the save hits the early return.
            playState = PLAY_STATE_SAVING;
        }
    }

}
