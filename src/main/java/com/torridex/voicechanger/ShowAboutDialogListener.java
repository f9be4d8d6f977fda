/*
 * Click listener that asks SettingsActivity to show its DIALOG_ABOUT managed dialog through
 * showDialog.
 */
package com.torridex.voicechanger;

import android.view.View;

class ShowAboutDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowAboutDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_ABOUT);
    }
}
