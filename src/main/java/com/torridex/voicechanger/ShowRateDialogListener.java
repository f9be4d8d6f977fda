/*
 * Click listener that asks SettingsActivity to show its DIALOG_RATE managed dialog through
 * showDialog.
 */
package com.torridex.voicechanger;

import android.view.View;

class ShowRateDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowRateDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_RATE);
    }
}
