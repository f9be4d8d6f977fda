/*
 * Dialog button handler that discards a recording: it releases the activity's recorder, deletes
 * the file at the output path, then finishes the activity.
 */
package com.torridex.voicechanger;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;

    DeleteConfirmListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.recorder.release();
        File file = new File(activity.outputPath);
        file.delete();
        activity.finish();
    }
}
