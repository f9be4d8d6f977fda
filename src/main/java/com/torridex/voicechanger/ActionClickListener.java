package com.torridex.voicechanger;

import android.view.View;

/**
 * Delegates to the activity's back handling.
 */
class ActionClickListener implements View.OnClickListener {
    final RecordActivity activity;

    ActionClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackRequested();
    }
}
