/*
 * Shows the user's config XML as a single full-screen text, decoded as UTF-8 and read once when
 * the screen is created.
 */
package com.example.so.finalpicshow.mvp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.so.finalpicshow.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows the text of the user's config file (Constant.PATH_XML) to be uploaded.
 */
public class UploadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Placeholder that stays when the read fails, for example when the file does not exist
        // yet.
        textView.setText("没有配置");
        try {
            textView.setText(new String(Files.readAllBytes(new File(Constant.PATH_XML).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // no config file yet
        }
        setContentView(textView);
    }
}
