/*
 * One button drives the recording cycle: each click reads recordState and starts from idle, pauses
 * while recording or resumes while paused; any other state does nothing.
 */
package com.torridex.voicechanger;

import android.view.View;

class RecordToggleListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordToggleListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recordState == RecordActivity.STATE_IDLE) {
            activity.startRecording();
        } else if (activity.recordState == RecordActivity.STATE_RECORDING) {
            activity.pauseRecording();
        } else if (activity.recordState == RecordActivity.STATE_PAUSED) {
            activity.resumeRecording();
        }
    }
}
