package com.torridex.voicechanger;

import android.view.View;

/**
 * One button cycles through the states: idle starts, recording pauses and paused resumes.
 */
class RecordToggleListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordToggleListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recordState == 0) {
            activity.startRecording();
        } else if (activity.recordState == 1) {
            activity.pauseRecording();
        } else if (activity.recordState == 2) {
            activity.resumeRecording();
        }
    }
}
