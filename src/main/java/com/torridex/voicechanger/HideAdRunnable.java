/*
 * Gives up on an ad that has not loaded: when adLoaded is still false it stops and hides the
 * loading image and destroys the native ad, clearing the reference.
 */
package com.torridex.voicechanger;

import android.view.View;

class HideAdRunnable implements Runnable {
    final SettingsActivity activity;

    HideAdRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.adLoaded) {
            if (activity.loadingImage != null) {
                activity.loadingImage.clearAnimation();
                activity.loadingImage.setVisibility(View.GONE);
            }
            if (activity.nativeAd != null) {
                activity.nativeAd.destroy();
                activity.nativeAd = null;
            }
        }
    }
}
