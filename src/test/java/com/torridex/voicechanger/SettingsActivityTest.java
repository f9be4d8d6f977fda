/*
 * Opens the settings screen from the main screen and taps each item. The test checks the intents
 * and dialogs each tap leads to: a share chooser, a store link after the rate dialog, a mail
 * intent after the feedback dialog, an about message and finishing on back. A second test checks
 * that the loading spinner goes away when no ad has arrived by the time the timeout task runs.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torridex.voicechangerhzqbtcmqzdhp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void settingsItemsShareRateMailAboutAndBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_settings).performClick();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Built from the app's package id; both the share text and the rate button must use it.
        String storeLink = "market://details?id=com.torridex.voicechangerhzqbtcmqzdhp";
        // setup() idles the looper, so the ad has loaded, the spinner is hidden and the ad
        // container is shown.
        assertEquals(View.GONE, activity.loadingImage.getVisibility());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertEquals("Test Ad", ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());

        activity.findViewById(R.id.settings_item_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose text holds the app name and the store
        // link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Voice Changer") && text.contains(storeLink));

        activity.findViewById(R.id.settings_item_rate).performClick();
        // Rate and feedback each ask first; the positive button starts the intent.
        Voices.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(storeLink, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.settings_item_feedback).performClick();
        Voices.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:contact@app-support.example", mail.getDataString());
        assertEquals("Voice Changer", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.settings_item_about).performClick();
        String about = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The about text names the app, a version and the contact address.
        assertTrue(about.contains("Voice Changer") && about.contains("1.0.60") && about.contains("contact@app-support.example"));

        activity.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spinnerIsHiddenWhenNoAdLoadedIn12Seconds() {
        // Only create() is called, so the posted ad load has not run and the spinner still shows.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).create().get();
        assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());
        // Runs the timeout task at once; with no ad loaded it hides the spinner and leaves
        // nativeAd null.
        new HideAdRunnable(activity).run();
        assertEquals(View.GONE, activity.loadingImage.getVisibility());
        assertNull(activity.nativeAd);
    }
}
