/*
 * Dialog button handler that finishes MainActivity, whichever button it is attached to and
 * whatever id is passed.
 */
package com.torridex.voicechanger;

import android.content.DialogInterface;

/**
 * Closes the main screen.
 */
class ExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
