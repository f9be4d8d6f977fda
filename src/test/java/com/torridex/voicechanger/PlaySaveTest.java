/*
 * Plays and saves the effected voice through MainActivity, with one second of test tone at 22050
 * Hz set as the voice. Every byte written to an AudioTrack is collected in played, and
 * playToTheEnd turns those bytes back into samples after playback ends. The tests also pin down
 * what each effect number does to a sample array, the toggling of the play buttons and the MP3
 * save path. They also cover the save failing on a WAV with no data.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.torridex.commonlib.util.FileUtils;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaySaveTest {
    /**
     * Collects every byte handed to an AudioTrack, across all tracks.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final short[] voice = Voices.tone(22050);
    private MainActivity activity;

    @Before
    public void openMainScreenWithAVoice() throws Exception {
        // Registered before the activity is set up, so no playback can be missed.
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> played.write(bytes, 0, bytes.length));
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.voicePath = Voices.writeWav(new File(activity.getFilesDir(), "voice.wav"), voice, 22050).getPath();
    }

    private Button rowButton(int position, int id) {
        // Builds a fresh row view each time, so its text shows the current play state rather than
        // a stale view.
        return (Button) activity.effectAdapter.getView(position, null, null).findViewById(id);
    }

    private short[] playToTheEnd(int position) throws InterruptedException {
        // Cleared so only this play's bytes are counted.
        played.reset();
        rowButton(position, R.id.btn_play).performClick();
        assertEquals(1, activity.playState);
        assertEquals("Stop", rowButton(position, R.id.btn_play).getText().toString());
        Voices.waitFor(() -> !activity.jniInterface.isPlaying());
        // After the player thread stops, one ticker interval on the main looper lets the activity
        // see the end and set playState back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.PLAY_TICKER_INTERVAL));
        assertEquals(0, activity.playState);
        assertEquals("Play", rowButton(position, R.id.btn_play).getText().toString());
        short[] samples = new short[played.size() / 2];
        // Two little-endian bytes make one sample, matching how the tone was written.
        ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void playingAnEffectPlaysTheEffectedVoiceUntilItEnds() throws Exception {
        assertArrayEquals(voice, playToTheEnd(0));
        // Effect 1 keeps two of every three samples: 22050 / 3 × 2 = 14700.
        assertEquals(voice.length / 3 * 2, playToTheEnd(1).length);
        assertArrayEquals(JNIInterface.applyEffect(voice, 5, 22050), playToTheEnd(5));
    }

    @Test
    public void playTapsToggleAndSwitchRows() {
        // A second tap on the same row stops playback, while a tap on another row moves playback
        // there.
        rowButton(3, R.id.btn_play).performClick();
        assertTrue(activity.jniInterface.isPlaying());
        rowButton(3, R.id.btn_play).performClick();
        assertEquals(0, activity.playState);
        assertFalse(activity.jniInterface.isPlaying());
        rowButton(3, R.id.btn_play).performClick();
        rowButton(4, R.id.btn_play).performClick();
        assertEquals(1, activity.playState);
        assertEquals("Play", rowButton(3, R.id.btn_play).getText().toString());
        assertEquals("Stop", rowButton(4, R.id.btn_play).getText().toString());

        // With no voice file, play only shows an error toast.
        activity.voicePath = null;
        rowButton(0, R.id.btn_play).performClick();
        assertEquals(activity.getString(R.string.error_no_voice_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWritesTheEffectedVoiceAsAnMp3() throws Exception {
        rowButton(5, R.id.btn_save).performClick();
        // playState 2 means saving, with the progress dialog shown; it is cleared to null when the
        // save ends.
        assertEquals(2, activity.playState);
        assertTrue(activity.savingDialog.isShowing());
        Voices.waitFor(() -> activity.savingDialog == null);
        assertEquals(0, activity.playState);

        // Effect 5 is saved as Reverse_1.mp3 in the Saved folder.
        String mp3Path = FileUtils.getRootPath(activity) + "0VoiceChanger/Saved/Reverse_1.mp3";
        assertEquals(mp3Path, activity.mp3Path);
        // The intermediate WAV is deleted once the MP3 is written.
        assertFalse(new File(activity.wavPath).exists());
        assertEquals(activity.getString(R.string.saved_to, mp3Path), ShadowToast.getTextOfLatestToast());
        int[] rate = new int[1];
        short[] saved = JNIInterface.decode(mp3Path, rate);
        assertEquals(22050, rate[0]);
        // The decoded length may differ from 22050 by up to 3 × 576 + 1200 = 2928 samples.
        assertEquals(voice.length, saved.length, 3 * 576 + 1200);
    }

    @Test
    public void effectRules() {
        short[] in = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};
        // At rate 8, effect 0 returns the input unchanged.
        assertArrayEquals(in, JNIInterface.applyEffect(in, 0, 8));
        // Effect 1 drops every third sample (indices 2, 5 and 8), and 10 / 3 × 2 = 6 samples
        // remain. Index 9 is dropped as well.
        assertArrayEquals(new short[]{1000, 2000, 4000, 5000, 7000, 8000}, JNIInterface.applyEffect(in, 1, 8));
        // Effect 2 turns the 10 samples into 14.
        assertEquals(14, JNIInterface.applyEffect(in, 2, 8).length);
        // Effect 3 multiplies sample i by a sine that moves 2π/8 per sample at rate 800. Sample 0
        // gives 0, and sample 1 gives 2000 × sin(π/4), about 1414.
        short[] robot = JNIInterface.applyEffect(in, 3, 800);
        assertEquals(0, robot[0]);
        assertEquals((short) (2000 * Math.sin(2 * Math.PI / 8)), robot[1]);
        short[] echo = JNIInterface.applyEffect(new short[]{30000, 100, 30000, 300}, 4, 8);
        // Effect 4 adds half of the sample two places back and appends a two-sample tail. 30000 +
        // 15000 clips to 32767, 300 + 50 = 350, and the tail is 15000 and 150.
        assertArrayEquals(new short[]{30000, 100, 32767, 350, 15000, 150}, echo);
        assertArrayEquals(new short[]{10000, 9000, 8000, 7000, 6000, 5000, 4000, 3000, 2000, 1000}, JNIInterface.applyEffect(in, 5, 8));
    }

    @Test
    public void unreadableVoiceFailsToSaveAndClosesTheDialog() throws Exception {
        // A WAV header with no data chunk.
        Files.write(Paths.get(activity.voicePath), new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'});
        rowButton(0, R.id.btn_save).performClick();
        Voices.waitFor(() -> activity.savingDialog == null);
        assertEquals(0, activity.playState);
        assertFalse(new File(activity.mp3Path).exists());
        // A failed save shows no toast and writes no MP3.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
