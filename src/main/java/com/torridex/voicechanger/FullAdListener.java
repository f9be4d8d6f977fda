/*
 * Callback for the footer native ad. On load it sets fullAdReady so DelayedAdRunnable keeps the
 * ad, makes the container visible and binds fullNativeAd into fullAdLayout through MainActivity's
 * helper.
 */
package com.torridex.voicechanger;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * Shows the loaded full ad in the list footer.
 */
class FullAdListener implements AdListener {
    final MainActivity activity;

    FullAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.fullAdReady = true;
        activity.fullAdLayout.findViewById(R.id.ad_full_container).setVisibility(View.VISIBLE);
        MainActivity.bindFullNativeAd(activity.fullNativeAd, activity.fullAdLayout, activity);
    }
}
