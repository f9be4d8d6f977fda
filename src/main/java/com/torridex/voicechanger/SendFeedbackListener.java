/*
 * Dialog button handler that builds a SENDTO intent with a mailto URI and starts it from
 * SettingsActivity.
 */
package com.torridex.voicechanger;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * Writes a mail to the contact address that the about dialog shows, with the app name as subject.
 * A device without a mail app leaves the screen as it is.
 */
class SendFeedbackListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SendFeedbackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // SENDTO with a mailto URI lets only mail apps answer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@app-support.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // ActivityNotFoundException is swallowed, so the dialog just closes when no app can send.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
