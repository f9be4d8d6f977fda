/*
 * Click listener that starts SettingsActivity with an explicit intent; the main screen is not
 * finished, so it stays beneath it.
 */
package com.torridex.voicechanger;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen.
 */
class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
