/*
 * Click listener that hands a tap on its view to RecordActivity.onBackRequested, so the button and
 * the activity's back handling take one path.
 */
package com.torridex.voicechanger;

import android.view.View;

/**
 * Delegates to the activity's back handling.
 */
class BackClickListener implements View.OnClickListener {
    final RecordActivity activity;

    BackClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackRequested();
    }
}
