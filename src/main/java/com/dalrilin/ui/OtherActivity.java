/*
 * Sets up the title and the back button, then loads the image once in onCreate; it has no refresh
 * or reload later.
 */
package com.dalrilin.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;

/**
 * Shows a saved signing QR code full screen; the content URI comes in the "uri" extra.
 */
public class OtherActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        exitCode = 2;
        TV_CENTER = "签约码";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        String uri = getIntent().getStringExtra("uri");
        // Without the extra, the image view keeps whatever the layout sets, and no error is shown.
        if (uri != null) {
            iv_image.setImageURI(Uri.parse(uri));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.ib_left) {
            finish();
        }
    }
}
