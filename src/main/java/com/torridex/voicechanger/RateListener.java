/*
 * Dialog button handler for the main screen. It turns the prompt off through LaunchCounter before
 * opening the store, so the choice is kept even when no store app opens. openStorePage is also
 * used by RateConfirmListener.
 */
package com.torridex.voicechanger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page and turns the rate prompt off.
 */
class RateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateListener(MainActivity activity) {
        this.activity = activity;
    }

    /** A device without a store app leaves the screen as it is. */
    static void openStorePage(Activity activity) {
        try {
            // A market URI with this package's name; startActivity throws
            // ActivityNotFoundException when no app handles it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        LaunchCounter.setRatePromptEnabled(activity, false);
        openStorePage(activity);
    }
}
