/*
 * Checks the main screen's effect list and ads, the back key and exit dialog, the app wall button
 * and when the rate prompt appears at launch. Ads arrive only once the main looper runs the ad
 * SDK's posted load. Because of this, tests that use create() without idling see the ad containers
 * still hidden. The rate-dialog tests launch fresh activities against a stored launch count that
 * LaunchCounter reads and writes.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.torridex.commonlib.ui.AppWallListActivity;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mainScreenShowsEffectsAndThenTheLoadedAds() {
        // Only create() is called, and the looper is not idled, so the posted ad load has not run
        // yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ListView list = activity.findViewById(R.id.list_effects);
        // Six effect rows plus two more rows.
        assertEquals(6 + 2, list.getCount());
        View row = activity.effectAdapter.getView(2, null, list);
        assertEquals("Monster", ((TextView) row.findViewById(R.id.text_effect_name)).getText().toString());
        // The play and save buttons carry their row position as a tag: row 2 gives 2 on both.
        assertEquals(2, row.findViewById(R.id.btn_play).getTag());
        assertEquals(2, row.findViewById(R.id.btn_save).getTag());
        assertEquals(View.GONE, activity.miniAdLayout.findViewById(R.id.ad_mini_container).getVisibility());
        assertEquals(View.GONE, activity.fullAdLayout.findViewById(R.id.ad_full_container).getVisibility());

        // Runs the posted ad load, which fills both ad layouts and shows them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.miniAdLayout.findViewById(R.id.ad_mini_container).getVisibility());
        assertEquals(View.VISIBLE, activity.fullAdLayout.findViewById(R.id.ad_full_container).getVisibility());
        assertEquals("Test Ad", ((TextView) activity.fullAdLayout.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertEquals("Test Ad", ((TextView) activity.miniAdLayout.findViewById(R.id.nativeAdTitle)).getText().toString());
    }

    @Test
    public void adsNotLoadedAfterTwelveSecondsAreDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Runs the timeout task at once instead of waiting twelve seconds. The idle afterwards
        // lets the pending ad load run, and it is dropped because the ads are already gone.
        new DelayedAdRunnable(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.miniNativeAd);
        assertNull(activity.fullNativeAd);
        assertEquals(View.GONE, activity.miniAdLayout.findViewById(R.id.ad_mini_container).getVisibility());
    }

    @Test
    public void backStopsPlaybackAndAsksBeforeExiting() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // 44100 samples at 44100 Hz is one second, long enough that playback is still going when
        // back is pressed.
        activity.voicePath = Voices.writeWav(new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.wav"), Voices.tone(44100), 44100).getPath();
        activity.effectAdapter.getView(0, null, null).findViewById(R.id.btn_play).performClick();
        // Back must stop playback (playState 0) before the exit dialog appears.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, activity.playState);
        assertFalse(activity.jniInterface.isPlaying());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button opens the app wall and leaves the main screen running.
        Voices.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AppWallListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The dialog was closed by the tap, so it is shown again to test the positive button.
        activity.showExitDialog();
        Voices.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appWallIconOpensTheAppWall() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_app_wall).performClick();
        assertEquals(AppWallListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reset first so that a dialog from an earlier launch cannot be taken for this one. The
     * activity is destroyed so each call is a separate launch.
     */
    private static boolean rateDialogShownAtLaunch() {
        ShadowDialog.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        controller.destroy();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Trace: count 0 shows nothing. Count 4 shows the dialog and the launch raises the count to 5,
     * and at 5 nothing shows. Count 14 shows it, and its neutral button opens the store page.
     * After that, count 24 shows nothing. Once the prompt is enabled again, count 34 shows it.
     * After its positive button, count 44 shows nothing.
     */
    @Test
    public void rateDialogShowsAtLaunchCounts4And14UntilNever() {
        MainActivity context = Robolectric.buildActivity(MainActivity.class).get();
        assertFalse(rateDialogShownAtLaunch());
        LaunchCounter.setLaunchCount(context, 4);
        assertTrue(rateDialogShownAtLaunch());
        assertEquals(5, LaunchCounter.getLaunchCount(context));
        assertFalse(rateDialogShownAtLaunch());

        LaunchCounter.setLaunchCount(context, 14);
        // tapDialogButton taps the latest dialog, so the earlier one must not remain as the
        // latest.
        ShadowDialog.reset();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Voices.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        LaunchCounter.setLaunchCount(context, 24);
        assertFalse(rateDialogShownAtLaunch());
        LaunchCounter.setRatePromptEnabled(context, true);
        ShadowDialog.reset();
        LaunchCounter.setLaunchCount(context, 34);
        activity = Robolectric.setupActivity(MainActivity.class);
        Voices.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        LaunchCounter.setLaunchCount(context, 44);
        assertFalse(rateDialogShownAtLaunch());
    }
}
