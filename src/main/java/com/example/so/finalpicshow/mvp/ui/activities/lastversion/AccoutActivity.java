/*
 * Shows the e-mail of the current account in a single text view, or a placeholder text when no
 * account has been loaded.
 */
package com.example.so.finalpicshow.mvp.ui.activities.lastversion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.so.finalpicshow.Constant;

/**
 * Shows the e-mail of the account in Constant.GLOABEACCOUT.
 */
public class AccoutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Read once at creation, so a later change of account does not show until the screen is
        // rebuilt.
        textView.setText(Constant.GLOABEACCOUT == null ? "没有账号" : Constant.GLOABEACCOUT.getEmail());
        setContentView(textView);
    }
}
