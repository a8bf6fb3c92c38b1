/*
 * Shows the privacy guide text bundled as a raw resource. onCreate sets the text view from
 * readText, and the back button only finishes the activity.
 */
package com.dalrilin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 隐私保护指引: shows the bundled text res/raw/xieyi.txt.
 */
public class XieYiActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        exitCode = 2;
        TV_CENTER = "隐私保护指引";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setText(readText());
    }

    private String readText() {
        // try-with-resources closes the stream on both the normal and the error path.
        try (InputStream in = getResources().openRawResource(R.raw.xieyi)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Bytes are collected in 4096-byte chunks and decoded once at the end, so a multi-byte
            // UTF-8 character split across two chunks still decodes correctly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure leaves the text view empty rather than stopping the screen.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_left) {
            finish();
        }
    }
}
