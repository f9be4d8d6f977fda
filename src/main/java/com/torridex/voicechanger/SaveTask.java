/*
 * Runs off the main thread. saveSound renders the effect into a WAV; encode reads that WAV back
 * and feeds it to SimpleLame in 8192-sample blocks, writing each returned byte count to the MP3.
 * saved turns false if either step fails, and the WAV is deleted either way.
 */
package com.torridex.voicechanger;

import com.torridex.voicechanger.lame.SimpleLame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Saves the voice with the selected effect: a WAV at wavPath, encoded to mp3Path, then the WAV is
 * removed and SaveDoneRunnable finishes on the main thread.
 */
class SaveTask extends Thread {
    private static final int BUFFER_SAMPLES = 8192;

    final MainActivity activity;

    SaveTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both paths are read once at the start, so a later change to the activity's fields cannot
        // split one save across two files.
        String wavPath = activity.wavPath;
        String mp3Path = activity.mp3Path;
        boolean saved = activity.jniInterface.saveSound(activity.voicePath, activity.selectedEffect, wavPath);
        if (saved) {
            try {
                encode(wavPath, mp3Path);
            } catch (IOException e) {
                saved = false;
            }
        }
        new File(wavPath).delete();
        activity.runOnUiThread(new SaveDoneRunnable(activity, mp3Path, saved));
    }

    private static void encode(String wavPath, String mp3Path) throws IOException {
        int[] rate = new int[1];
        short[] samples = JNIInterface.decode(wavPath, rate);
        // 7200 + 8192 × 2 × 1.25 = 27680 bytes for each block's output.
        byte[] mp3Buffer = new byte[(int) (7200 + BUFFER_SAMPLES * 2 * 1.25)];
        try (FileOutputStream output = new FileOutputStream(mp3Path)) {
            SimpleLame.init(rate[0], 1, rate[0], 64);
            try {
                for (int offset = 0; offset < samples.length; offset += BUFFER_SAMPLES) {
                    // The last block may be shorter than BUFFER_SAMPLES.
                    short[] buffer = Arrays.copyOfRange(samples, offset, Math.min(samples.length, offset + BUFFER_SAMPLES));
                    // The same mono buffer is passed as both left and right input.
                    output.write(mp3Buffer, 0, SimpleLame.encode(buffer, buffer, buffer.length, mp3Buffer));
                }
                // Flush returns the last buffered frames; a negative result is an encoder error
                // code.
                int flushSize = SimpleLame.flush(mp3Buffer);
                if (flushSize < 0) {
                    throw new IOException("MP3 encoder error " + flushSize);
                }
                output.write(mp3Buffer, 0, flushSize);
            } finally {
                // Closing in finally releases the encoder even when a write throws.
                SimpleLame.close();
            }
        }
    }
}
