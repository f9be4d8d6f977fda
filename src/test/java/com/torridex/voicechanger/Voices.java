/*
 * Helpers shared by the tests: a fixed test tone, writing samples as a WAV through the app's
 * JNIInterface, tapping a dialog button and waiting on conditions. waitFor idles the main looper
 * between checks so the results of the app's background threads reach the UI.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** Test voices and waiting for the app's background threads. */
class Voices {
    /**
     * Gives the same samples every time, so played or decoded output can be compared exactly. i =
     * 1 gives 8000 × sin(0.1) + 1 ≈ 799.7, which becomes 799. Values stay within ±8006.
     */
    static short[] tone(int count) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++)
            samples[i] = (short) (8000 * Math.sin(i / 10.0) + i % 7);
        return samples;
    }

    static File writeWav(File file, short[] samples, int rate) throws IOException {
        // Creates missing folders first, so any path under the app root can be used.
        file.getParentFile().mkdirs();
        JNIInterface.writeWav(file.getPath(), samples, rate);
        return file;
    }

    /** Taps a button of the latest dialog and lets its click be handled. */
    static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs the click's follow-up work on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper until condition holds, for at most 20 s. */
    static void waitFor(Condition condition) throws InterruptedException {
        // At most 2000 checks 10 ms apart, about 20 s in all. The looper is idled each time so
        // posted results can change the condition.
        for (int i = 0; i < 2000 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the time ran out before the condition held.
        assertTrue(condition.met());
    }
}
