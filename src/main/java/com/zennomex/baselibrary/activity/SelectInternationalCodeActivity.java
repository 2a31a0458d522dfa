/*
 * Reads the asset line by line into a list, trimming each line and dropping blank ones, and shows
 * the list in a plain ListView. A tap on a line returns the text after its last space and finishes
 * the screen.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The country calling codes shipped with the app (assets/international_codes.txt, "name code" a
 * line); the picked code is returned under INTERNATIONAL_CODE with RESULT_OK.
 */
public class SelectInternationalCodeActivity extends AppCompatActivity {
    public static final String INTERNATIONAL_CODE = "international_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> lines = new ArrayList<>();
        // try-with-resources closes the reader. A read failure is only printed, and the list then
        // holds whatever lines were read, possibly none.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getAssets().open("international_codes.txt"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Trimming here matters for the extraction below, where a trailing space would
                // otherwise give an empty code.
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String line = lines.get(position);
            // The code is taken after the last space, so names with spaces still work: "New Land
            // 64" gives "64". A line without a space is returned whole, because lastIndexOf gives
            // -1.
            setResult(RESULT_OK, new Intent().putExtra(INTERNATIONAL_CODE, line.substring(line.lastIndexOf(' ') + 1)));
            finish();
        });
        setContentView(listView);
    }
}
