/*
 * Records from a fake microphone through RecordActivity, which the main screen's record button
 * opens with a target MP3 path. The microphone fills each read with tone and sleeps as long as
 * that audio would last at 44100 Hz, so the recorder's background thread runs close to real time.
 * Helpers tap the record button and then wait for the activity's recordState to follow. The tests
 * check the result sent back to the main screen and the deletion of the file when recording is
 * abandoned. They also check the start error dialog and the recorder's numeric states.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.torridex.commonlib.util.FileUtils;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Counts every sample the fake microphone hands out, so it can be compared with the decoded
     * MP3 length.
     */
    private final AtomicInteger samplesGiven = new AtomicInteger();
    private MainActivity main;
    private Intent recordIntent;
    private RecordActivity activity;

    @Before
    public void openRecordScreen() {
        // A microphone that gives a tone in real time.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Each read starts the tone again from index 0.
                System.arraycopy(Voices.tone(size), 0, buffer, offset, size);
                samplesGiven.addAndGet(size);
                try {
                    // Sleeps as long as the samples would take at 44100 Hz: 4410 samples take 100
                    // ms. An interrupt just cuts the sleep short.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_record).performClick();
        recordIntent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(RecordActivity.class, recordIntent).setup().get();
    }

    /**
     * One button both starts and pauses recording. The state changes on the recorder's thread, so
     * the test waits for it.
     */
    private void tapRecordButton(int expectedRecordState) throws InterruptedException {
        activity.pauseButton.performClick();
        Voices.waitFor(() -> activity.recordState == expectedRecordState);
    }

    @Test
    public void recordPauseResumeAndStopGiveAnMp3ToTheMainScreen() throws Exception {
        String path = recordIntent.getStringExtra("file_name");
        assertEquals(FileUtils.getRootPath(main) + "0VoiceChanger/Records/Record_1.mp3", path);
        tapRecordButton(RecordActivity.STATE_RECORDING);
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
        // The elapsed time label reaches 00:01 only after a second of recording.
        Voices.waitFor(() -> activity.durationText.getText().toString().equals("00:01"));
        tapRecordButton(RecordActivity.STATE_PAUSED);
        assertEquals(View.VISIBLE, activity.pausedText.getVisibility());
        tapRecordButton(RecordActivity.STATE_RECORDING);
        assertEquals(View.GONE, activity.pausedText.getVisibility());
        // Stop finishes the screen with RESULT_OK at once.
        activity.stopButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(main).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(main.getString(R.string.voice_file_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(path, main.voicePath);
        // A real MP3 of what the microphone gave: the decoder adds at most two frames of delay.
        short[] decoded = JNIInterface.decode(path, new int[1]);
        assertEquals(samplesGiven.get(), decoded.length, 2 * 1152 + 1200);
    }

    @Test
    public void backWhileRecordingAsksAndOkDeletesTheFile() throws Exception {
        tapRecordButton(RecordActivity.STATE_RECORDING);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Voices.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the back dialog deletes the partly written file and finishes with
        // RESULT_CANCELED.
        assertFalse(new File(activity.outputPath).exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void recorderThatCannotStartShowsTheStartError() {
        // A sample rate of 1 makes start fail at once, and the recorder stays in state 0.
        assertFalse(activity.recorder.start(activity.outputPath, 1, 64));
        assertEquals(0, activity.recorder.getState());
        // The error dialog is posted to the main looper, so it appears only after an idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.start_record_error), shadowOf(dialog).getMessage().toString());
        assertEquals(RecordActivity.STATE_IDLE, activity.recordState);
    }

    @Test
    public void recorderStateRules() throws Exception {
        AudioRecorder recorder = activity.recorder;
        // Stop with nothing started leaves state 0.
        recorder.stop();
        assertEquals(0, recorder.getState());
        assertTrue(recorder.start(activity.outputPath, 44100, 64));
        // State 2 means recording, reached on the recorder's thread.
        Voices.waitFor(() -> recorder.getState() == 2);
        // A second start while recording is refused.
        assertFalse(recorder.start(activity.outputPath, 44100, 64));
        recorder.pause();
        Voices.waitFor(() -> activity.recordState == RecordActivity.STATE_PAUSED);
        recorder.stop();
        // Stopping leaves state 1 until release. Releasing twice is allowed and ends in state 0.
        assertEquals(1, recorder.getState());
        recorder.release();
        recorder.release();
        assertEquals(0, recorder.getState());
        // The paused and stopped recording has left data in the file.
        assertTrue(new File(activity.outputPath).length() > 0);
    }
}
