/*
 * Sets up an AudioRecord and an EncodeThread, then drives both through the shared state field.
 * start must succeed before pause, resume or stop have any effect. stop and release run on the
 * caller's thread and block on lock until another thread moves state off 4 and notifies, so lock
 * and state form the handshake between the two threads. Status codes go out through messenger only
 * when one has been set.
 */
package com.torridex.voicechanger;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Records the microphone to an MP3 file through EncodeThread. state is 0 before start and after
 * release, 1 ready, 2 recording, 3 paused and 4 while a stop is waiting for EncodeThread.
 */
class AudioRecorder {
    int bufferSize;
    String filePath;
    int sampleRate;
    int bitRate;
    AudioRecord audioRecord;
    /**
     * volatile so that a value written by one thread is seen by the other; pause and resume write
     * it without taking lock.
     */
    volatile int state;
    long startTime;
    long lastUpdateTime;
    long elapsedMillis;
    Messenger messenger;
    final Object lock = new Object();
    private EncodeThread encodeThread;

    void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    int getState() {
        return state;
    }

    void postStatus(int code) {
        sendMessage(code, 0, null);
    }

    /**
     * With no messenger the message is dropped, and a failed send is swallowed, so reporting a
     * status never throws to the recorder's caller.
     */
    void sendMessage(int what, int arg1, Object obj) {
        if (messenger == null)
            return;
        try {
            messenger.send(Message.obtain(null, what, arg1, 0, obj));
        } catch (RemoteException e) {
        }
    }

    /**
     * Starts recording mono 16-bit PCM to path from state 0 or 1. Posts 39 for a bad buffer size
     * and 40 for a recorder that cannot be made, and then returns false.
     */
    boolean start(String path, int sampleRate, int bitRate) {
        // A second start while still ready (1) is allowed; recording, paused or stopping refuse
        // it.
        if (state != 0 && state != 1)
            return false;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            postStatus(39);
            return false;
        }
        // Ends any earlier EncodeThread and frees its AudioRecord first, so only one recorder and
        // one encode thread exist at a time.
        release();
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
        } catch (IllegalArgumentException e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            release();
            postStatus(40);
            return false;
        }
        // minSize counts bytes and each 16-bit mono sample takes two, so bufferSize counts
        // samples, e.g. 3584 bytes give 1792 samples.
        bufferSize = minSize / 2;
        filePath = path;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        startTime = 0;
        lastUpdateTime = 0;
        elapsedMillis = 0;
        // All fields are set before encodeThread.start(), and Thread.start makes them visible to
        // the new thread.
        state = 1;
        encodeThread = new EncodeThread(this);
        encodeThread.start();
        return true;
    }

    void pause() {
        state = 3;
    }

    void resume() {
        state = 2;
    }

    /** Asks EncodeThread to finish and waits until it has closed the file. */
    void stop() {
        synchronized (lock) {
            if (state != 2 && state != 3)
                return;
            state = 4;
            // The loop, not a single wait, guards against wakeups that arrive while state is still
            // 4.
            while (state == 4) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Ends a running EncodeThread, waits for it and frees the AudioRecord. */
    void release() {
        // stop waits only when recording or paused; join then waits for the thread to end in every
        // case before its reference is dropped.
        if (encodeThread != null) {
            stop();
            try {
                encodeThread.join();
            } catch (InterruptedException e) {
            }
            encodeThread = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        state = 0;
    }
}
