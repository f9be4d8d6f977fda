package com.torridex.voicechanger;

import android.view.View;

class ShowFirstDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowFirstDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings dialog with id 1.
        activity.showDialog(1);
    }
}
