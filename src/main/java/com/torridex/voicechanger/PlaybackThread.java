/*
 * Runs the whole decode and effect before any sound starts, then streams the bytes to a
 * stream-mode AudioTrack in 8192-byte pieces. stopped is checked between pieces and between 20 ms
 * sleeps, so a stop takes effect within one piece or one sleep. A failed decode ends the thread
 * without a sound or a message.
 */
package com.torridex.voicechanger;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;

/**
 * Decodes a voice file, applies an effect and plays it on an AudioTrack until it ends or stopped
 * is set by JNIInterface.stopSound.
 */
class PlaybackThread extends Thread {
    private static final int CHUNK_BYTES = 8192;

    final String path;
    final int effect;
    /**
     * volatile so that a write from the calling thread is seen here.
     */
    volatile boolean stopped;

    PlaybackThread(String path, int effect) {
        this.path = path;
        this.effect = effect;
    }

    @Override
    public void run() {
        int[] rate = new int[1];
        byte[] pcm;
        try {
            pcm = JNIInterface.toBytes(JNIInterface.applyEffect(JNIInterface.decode(path, rate), effect, rate[0]));
        } catch (IOException e) {
            return;
        }
        // At least CHUNK_BYTES, so each piece fits the track's buffer.
        int bufferSize = Math.max(CHUNK_BYTES, AudioTrack.getMinBufferSize(rate[0],
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate[0], AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        try {
            track.play();
            // In stream mode write blocks until the piece is queued, so this loop runs at playback
            // speed.
            for (int offset = 0; offset < pcm.length && !stopped; offset += CHUNK_BYTES)
                track.write(pcm, offset, Math.min(CHUNK_BYTES, pcm.length - offset));
            // Waits for the buffered end to be heard.
            while (!stopped && track.getPlaybackHeadPosition() < pcm.length / 2)
                Thread.sleep(20);
        } catch (InterruptedException e) {
        } finally {
            // Runs on a normal end, a stop or an interrupt, so the track is always freed.
            track.stop();
            track.release();
        }
    }
}
