/*
 * Keeps entries parallel to the names shown, so a tapped position maps straight to its File.
 * showFolder rebuilds both lists and a fresh adapter on every folder change, starting from
 * FileUtils.getRootPath. The caller reads the absolute path from the result intent.
 */
package com.torridex.voicechanger.audiofilebrwoser;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torridex.commonlib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks folders from the storage root, listing subfolders and audio files (.mp3, .wav) under a
 * ".." row that goes up. A tapped file is returned in the "file_name" extra.
 */
public class AudioFileBrowserActivity extends ListActivity {
    private final List<File> entries = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFolder(new File(FileUtils.getRootPath(this)));
    }

    private void showFolder(File folder) {
        entries.clear();
        List<String> names = new ArrayList<String>();
        // Only a folder with a parent gets a ".." row, so the filesystem root has none. That entry
        // is a folder, so tapping it moves up.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        // Null for an unreadable folder, which then shows only the ".." row.
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorted by path, so folders and audio files are mixed in one order.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // Lower-casing lets .MP3 and .Wav match; all other files are left out of both
                // lists.
                String lowerName = name.toLowerCase();
                if (file.isDirectory()) {
                    entries.add(file);
                    names.add(name + "/");
                } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".wav")) {
                    entries.add(file);
                    names.add(name);
                }
            }
        }
        setTitle(folder.getAbsolutePath());
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = entries.get(position);
        // A folder reloads this same screen; only a file ends it with RESULT_OK.
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra("file_name", file.getAbsolutePath()));
            finish();
        }
    }
}
