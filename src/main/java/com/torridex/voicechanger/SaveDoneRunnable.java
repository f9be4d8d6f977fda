/*
 * Posted by SaveTask through runOnUiThread, so the dialog and views are touched only on the main
 * thread. saved is true only when both the WAV and the MP3 steps worked.
 */
package com.torridex.voicechanger;

import android.widget.Toast;

import com.torridex.commonlib.util.FileUtils;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * Ends a save on the main thread: closes the saving dialog, sets the state back to stopped and,
 * when the MP3 was written, hands it to the media scanner and tells where it is.
 */
class SaveDoneRunnable implements Runnable {
    final MainActivity activity;
    final String mp3Path;
    final boolean saved;

    SaveDoneRunnable(MainActivity activity, String mp3Path, boolean saved) {
        this.activity = activity;
        this.mp3Path = mp3Path;
        this.saved = saved;
    }

    @Override
    public void run() {
        // Checked for null and cleared after dismiss, so a dialog already gone is not dismissed
        // twice.
        if (activity.savingDialog != null) {
            activity.savingDialog.dismiss();
            activity.savingDialog = null;
        }
        activity.playState = MainActivity.PLAY_STATE_STOPPED;
        // A failed save only resets the state, with no scan and no toast.
        if (saved) {
            FileUtils.scanFile(activity, mp3Path);
            Toast.makeText(activity, activity.getString(R.string.saved_to, mp3Path), Toast.LENGTH_SHORT).show();
        }
    }
}
