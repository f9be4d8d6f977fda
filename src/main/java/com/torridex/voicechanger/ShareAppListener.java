/*
 * Opens a chooser to share a plain-text message built from the app name and a market link to this
 * app's package.
 */
package com.torridex.voicechanger;

import android.content.Intent;
import android.view.View;

import com.torridex.voicechangerhzqbtcmqzdhp.R;

class ShareAppListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShareAppListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String strAppName = activity.getResources().getString(R.string.app_name);
        // The link uses getPackageName at run time, so it names the package the app is actually
        // installed as.
        String strPackageName = "market://details?id=" + activity.getPackageName();
        // The app name and link fill the placeholders of the share_message format string.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.common_lang_share_message, strAppName, strPackageName));
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.common_lang_share)));
    }
}
