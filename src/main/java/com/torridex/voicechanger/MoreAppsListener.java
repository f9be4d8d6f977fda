/*
 * Dialog button handler that calls MainActivity.onClickAppWallIcon, passing null for the View
 * argument.
 */
package com.torridex.voicechanger;

import android.content.DialogInterface;

/**
 * Opens the app wall, as its icon does.
 */
class MoreAppsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MoreAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.onClickAppWallIcon(null);
    }
}
