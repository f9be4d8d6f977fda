/*
 * Runs once after a delay and checks the ready flags that MiniAdListener and FullAdListener set in
 * onAdLoaded. Each ad that is still not loaded is destroyed and its field cleared, while an ad
 * already marked ready stays.
 */
package com.torridex.voicechanger;

/**
 * Drops the main screen's native ads that have not loaded by now. onDestroy removes it while it
 * is still pending.
 */
class DelayedAdRunnable implements Runnable {
    final MainActivity activity;

    DelayedAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.miniAdReady && activity.miniNativeAd != null) {
            activity.miniNativeAd.destroy();
            activity.miniNativeAd = null;
        }
        if (!activity.fullAdReady && activity.fullNativeAd != null) {
            activity.fullNativeAd.destroy();
            activity.fullNativeAd = null;
        }
    }
}
