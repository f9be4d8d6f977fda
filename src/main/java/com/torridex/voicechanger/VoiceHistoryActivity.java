/*
 * Collects the files from the Saved and Records folders under the app folder once, in onCreate, so
 * files added later show only when the screen is created again. voices and the adapter's names are
 * parallel lists, so a list position indexes straight into voices.
 */
package com.torridex.voicechanger;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torridex.commonlib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The saved and recorded voices, newest first; a tapped one opens in the device's player.
 */
public class VoiceHistoryActivity extends ListActivity {
    private final List<File> voices = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = FileUtils.getRootPath(this) + "0VoiceChanger" + "/";
        for (String name : new String[]{"Saved", "Records"}) {
            // listFiles returns null for a missing or unreadable folder, which is then skipped.
            // Every file is listed, with no check of its type.
            File[] files = new File(folder + name).listFiles();
            if (files != null)
                voices.addAll(Arrays.asList(files));
        }
        // Reversed lastModified order puts the newest file first across both folders.
        voices.sort(Comparator.comparingLong(File::lastModified).reversed());
        List<String> names = new ArrayList<String>();
        for (File voice : voices)
            names.add(voice.getName());
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(voices.get(position)), "audio/*");
        startActivity(intent);
    }
}
