/*
 * Stop button handler that calls stopAndSave only while recording or paused, so clicks while idle
 * do nothing.
 */
package com.torridex.voicechanger;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final RecordActivity activity;

    StopClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recordState == RecordActivity.STATE_RECORDING
                || activity.recordState == RecordActivity.STATE_PAUSED) {
            activity.stopAndSave();
        }
    }
}
