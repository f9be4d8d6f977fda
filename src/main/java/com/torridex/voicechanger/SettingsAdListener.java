/*
 * Callback for the settings screen's native ad. On load it sets adLoaded, stops and hides the
 * loading image, shows adContainer and binds nativeAd into adContainerView through
 * SettingsActivity's helper.
 */
package com.torridex.voicechanger;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

/**
 * Replaces the spinner with the loaded ad.
 */
class SettingsAdListener implements AdListener {
    final SettingsActivity activity;

    SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adLoaded = true;
        activity.loadingImage.clearAnimation();
        activity.loadingImage.setVisibility(View.GONE);
        activity.adContainer.setVisibility(View.VISIBLE);
        SettingsActivity.bindNativeAd(activity.nativeAd, activity.adContainerView, activity);
    }
}
