/*
 * Base screen class: onCreate stores the activity in mContext, and onPostCreate, which Android
 * calls after the subclass's onCreate returns, copies TV_CENTER into the title bar. The static
 * startActivity helper adds optional extras.
 */
package com.dalrilin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of every screen: mContext, exitCode, and TV_CENTER written into the title bar's tv_title
 * once the subclass's onCreate has run.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity mContext;
    protected int exitCode;
    protected String TV_CENTER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first, so mContext is already non-null for everything the subclass does in its
        // own onCreate.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View title = findViewById(R.id.tv_title);
        // Skipped when the subclass left TV_CENTER null, when the layout has no tv_title, or when
        // that id is not a TextView.
        if (TV_CENTER != null && title instanceof TextView) {
            ((TextView) title).setText(TV_CENTER);
        }
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void bindViews() {
    }

    @Override
    public void onClick(View v) {
    }
}
