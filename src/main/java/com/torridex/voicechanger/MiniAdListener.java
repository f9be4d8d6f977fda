/*
 * Callback for the header native ad. On load it sets miniAdReady so DelayedAdRunnable keeps the
 * ad, makes the container visible and binds miniNativeAd into miniAdLayout through MainActivity's
 * helper.
 */
package com.torridex.voicechanger;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * Shows the loaded mini ad in the list header.
 */
class MiniAdListener implements AdListener {
    final MainActivity activity;

    MiniAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.miniAdReady = true;
        activity.miniAdLayout.findViewById(R.id.ad_mini_container).setVisibility(View.VISIBLE);
        MainActivity.bindMiniNativeAd(activity.miniNativeAd, activity.miniAdLayout, activity);
    }
}
