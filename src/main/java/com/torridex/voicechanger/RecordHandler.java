/*
 * RecordHandler turns each status into the view changes for that stage, and the recordState it
 * sets is what RecordToggleListener and StopClickListener read to decide what a click does. Code 2
 * carries elapsed seconds in arg1 for the duration text.
 */
package com.torridex.voicechanger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torridex.commonlib.util.TimeFormatter;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * Applies recorder status codes to RecordActivity's views and recordState.
 */
class RecordHandler extends Handler {
    final RecordActivity activity;

    RecordHandler(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped, so views of a finished
        // activity are not touched.
        if (activity.destroyed) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Code 0 is the first start, so the duration is reset to zero and the info area
                // shown.
                activity.recordState = RecordActivity.STATE_RECORDING;
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.pauseButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.durationText.setText(TimeFormatter.formatDuration(0));
                activity.pausedText.setVisibility(View.GONE);
                break;
            case 4:
                // Code 4 is a resume: unlike code 0 it leaves the duration text unchanged, so the
                // shown time carries on from the pause.
                activity.recordState = RecordActivity.STATE_RECORDING;
                activity.pauseButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedText.setVisibility(View.GONE);
                break;
            case 3:
                activity.recordState = RecordActivity.STATE_PAUSED;
                activity.infoLayout.setVisibility(View.VISIBLE);
                // While paused the pause button shows the record background, because the next
                // toggle click resumes.
                activity.pauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedText.setVisibility(View.VISIBLE);
                break;
            case 2:
                // arg1 holds whole elapsed seconds sent by the encoder thread.
                activity.durationText.setText(TimeFormatter.formatDuration(msg.arg1));
                break;
            case 1:
                // Code 1 returns to idle; the stop button gets the disabled icon, and
                // StopClickListener ignores clicks until the next start.
                activity.infoLayout.setVisibility(View.GONE);
                activity.pauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.durationText.setText("");
                activity.pausedText.setVisibility(View.GONE);
                activity.recordState = RecordActivity.STATE_IDLE;
                break;
            // These failures reset the UI as a normal finish does and then show the start error
            // dialog. Codes not listed change nothing.
            case 34:
            case 35:
            case 39:
            case 40:
                activity.infoLayout.setVisibility(View.GONE);
                activity.pauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.durationText.setText("");
                activity.pausedText.setVisibility(View.GONE);
                activity.recordState = RecordActivity.STATE_IDLE;
                activity.showDialog(RecordActivity.DIALOG_START_ERROR);
                break;
            default:
                break;
        }
    }
}
