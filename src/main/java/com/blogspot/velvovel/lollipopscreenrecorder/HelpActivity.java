/*
 * Help screen whose single button lets the user send feedback by email through an app of their
 * choice.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
    private Button feedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_help);
        setContentView(R.layout.activity_help);

        feedbackButton = findViewById(R.id.feedbackButton);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mailto URI with ACTION_SENDTO limits the handlers to email apps and fills in
                // the recipient.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Wrapping the intent in a chooser shows the app picker on each tap instead of
                // reusing a saved default.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_feedback_email_chooser)));
            }
        });
    }
}
