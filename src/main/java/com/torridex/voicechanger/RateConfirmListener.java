/*
 * Dialog button handler for the settings screen that calls RateListener.openStorePage. Unlike
 * RateListener, it leaves the stored rate-prompt setting as it is.
 */
package com.torridex.voicechanger;

import android.content.DialogInterface;

/**
 * Opens the app's store page from settings.
 */
class RateConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    RateConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        RateListener.openStorePage(activity);
    }
}
