package com.torridex.voicechanger;

import android.view.View;

class ShowThirdDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowThirdDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings dialog with id 3.
        activity.showDialog(3);
    }
}
