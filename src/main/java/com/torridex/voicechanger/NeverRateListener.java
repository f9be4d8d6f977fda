/*
 * Dialog button handler that stores false for the rate prompt through LaunchCounter; the value
 * stays until something sets it true again.
 */
package com.torridex.voicechanger;

import android.content.DialogInterface;

/**
 * Turns the rate prompt off for good.
 */
class NeverRateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NeverRateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        LaunchCounter.setRatePromptEnabled(activity, false);
    }
}
