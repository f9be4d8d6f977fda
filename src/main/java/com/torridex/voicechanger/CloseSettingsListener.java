/*
 * Click handler that closes the settings screen by finishing the SettingsActivity it was given.
 */
package com.torridex.voicechanger;

import android.view.View;

class CloseSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    CloseSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
