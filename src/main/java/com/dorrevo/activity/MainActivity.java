/*
 * Builds the home screen: two buttons start CollageActivity and GCollageActivity, and a ListView
 * shows the names of the .jpg files in FileUtils.getEditFolder(). The names feed the adapter,
 * while savedFiles keeps the matching File objects in the same order. A tapped row's position
 * therefore picks its file, whose absolute path goes to GalleryPreview as the "path" extra.
 */
package com.dorrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrevo.R;
import com.dorrevo.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home screen: opens the picture and grid collage lists, and lists the saved collages; a tap
 * on one opens it in GalleryPreview.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Must stay index-aligned with the adapter's names; both are filled together in one loop in
     * onCreate.
     */
    final ArrayList<File> savedFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CollageActivity.class));
            }
        });
        findViewById(R.id.btnGridCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GCollageActivity.class));
            }
        });

        // listFiles gives null for a missing folder, which leaves the list empty.
        File[] files = FileUtils.getEditFolder().listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            // Files sort by path, so names from FileUtils.genEditFile, which share one prefix and
            // have stamps of equal length, list oldest first.
            Arrays.sort(files);
            for (File file : files) {
                // The check is case-sensitive, so a name ending in .JPG is left out.
                if (file.getName().endsWith(".jpg")) {
                    savedFiles.add(file);
                    names.add(file.getName());
                }
            }
        }

        ListView savedList = findViewById(R.id.savedList);
        savedList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, GalleryPreview.class);
                intent.putExtra("path", savedFiles.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }
}
