/*
 * Polls JNIInterface.isPlaying on the activity's handler and reposts itself while playback runs,
 * so one instance keeps ticking with no extra state. isPlaying turns false both when
 * PlaybackThread ends and right after stopSound.
 */
package com.torridex.voicechanger;

/**
 * Checks every PLAY_TICKER_INTERVAL whether playback goes on; once it has ended, clears the row
 * highlight and sets the state back to stopped. onDestroy removes it while it is still pending.
 */
class PlayTickerRunnable implements Runnable {
    final MainActivity activity;

    PlayTickerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.jniInterface.isPlaying()) {
            activity.handler.postDelayed(this, MainActivity.PLAY_TICKER_INTERVAL);
        } else {
            activity.effectAdapter.setPlayingPosition(-1);
            activity.playState = MainActivity.PLAY_STATE_STOPPED;
        }
    }
}
