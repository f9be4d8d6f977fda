/*
 * Drives the file browser and the voice history screens from the main screen, through Robolectric.
 * The first test writes a WAV and some other entries into a folder under the app root. It browses
 * to the WAV, sends the picked path back to MainActivity and plays it. The second test checks that
 * saved and recorded files are listed by age and that tapping one sends a VIEW intent with an
 * audio type. The helpers read the rows as strings from the ListActivity's adapter.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import com.torridex.commonlib.util.FileUtils;
import com.torridex.voicechanger.audiofilebrwoser.AudioFileBrowserActivity;
import com.torridex.voicechangerhzqbtcmqzdhp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    /**
     * Assumes every adapter item is a String: the file or folder name as shown, with a trailing
     * slash for folders.
     */
    private static List<String> rows(ListActivity activity) {
        ListAdapter adapter = activity.getListAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add((String) adapter.getItem(i));
        return rows;
    }

    private static void tapRow(ListActivity activity, String name) {
        // The name must be a shown row; indexOf gives -1 otherwise.
        int position = rows(activity).indexOf(name);
        shadowOf(activity.getListView()).performItemClick(position);
    }

    @Test
    public void browsingPicksAnAudioFileForTheMainScreen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The folder sits at the app's storage root, so it appears as a row on the browser's first
        // screen.
        File folder = new File(FileUtils.getRootPath(main) + "MyVoices");
        short[] voice = Voices.tone(8000);
        File wav = Voices.writeWav(new File(folder, "b.wav"), voice, 8000);
        // The empty .mp3, the .txt and the subfolder test the filter and the sort. The expected
        // rows keep "..", the audio files in name order and "sub/", but not notes.txt.
        new File(folder, "a.mp3").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        new File(folder, "sub").mkdir();

        main.findViewById(R.id.btn_browse).performClick();
        // The browse button starts the browser for a result; the same intent is used at 108 to
        // deliver it.
        Intent browse = shadowOf(main).getNextStartedActivity();
        AudioFileBrowserActivity browser = Robolectric.buildActivity(AudioFileBrowserActivity.class, browse).setup().get();
        tapRow(browser, "MyVoices/");
        assertEquals(List.of("..", "a.mp3", "b.wav", "sub/"), rows(browser));
        tapRow(browser, "b.wav");
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

        shadowOf(main).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertEquals(main.getString(R.string.voice_file_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(wav.getPath(), main.voicePath);
        // A cancelled result with no data leaves the picked voice in place.
        shadowOf(main).receiveResult(browse, Activity.RESULT_CANCELED, null);
        assertEquals(wav.getPath(), main.voicePath);

        AtomicInteger playedBytes = new AtomicInteger();
        // Counts every byte written to an AudioTrack during playback.
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> playedBytes.addAndGet(bytes.length));
        main.effectAdapter.getView(0, null, null).findViewById(R.id.btn_play).performClick();
        Voices.waitFor(() -> !main.jniInterface.isPlaying());
        // Row 0 plays the voice unchanged: 8000 samples × 2 bytes = 16000 bytes.
        assertEquals(voice.length * 2, playedBytes.get());
    }

    @Test
    public void historyListsSavedAndRecordedVoicesNewestFirst() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String root = FileUtils.getRootPath(main) + "0VoiceChanger/";
        File recorded = Voices.writeWav(new File(root + "Records/Record_1.mp3"), new short[8], 8000);
        File saved = Voices.writeWav(new File(root + "Saved/Echo_1.mp3"), new short[8], 8000);
        // Makes the recording much older than the saved file, so the saved file must come first.
        recorded.setLastModified(1000000000000L);

        main.findViewById(R.id.btn_audios).performClick();
        VoiceHistoryActivity history = Robolectric.buildActivity(VoiceHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Echo_1.mp3", "Record_1.mp3"), rows(history));
        tapRow(history, "Record_1.mp3");
        Intent player = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The player intent points at the file itself, with a generic audio type.
        assertEquals(Uri.fromFile(recorded), player.getData());
        assertEquals("audio/*", player.getType());
    }
}
