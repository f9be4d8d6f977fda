package com.torridex.voicechanger;

import android.view.View;

class ShowSecondDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowSecondDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings dialog with id 2.
        activity.showDialog(2);
    }
}
