/*
 * Shows the About screen: it sets the title, shows a back button whose click closes the activity,
 * and writes the app's version name into a text view.
 */
package com.dalrilin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.util.AppUtils;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_banben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        exitCode = 2;
        TV_CENTER = "关于我们";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_banben= (TextView) findViewById(R.id.tv_banben);
        // The label reads "Ver" and two spaces followed by the version name that AppUtils returns
        // for this context.
        tv_banben.setText("Ver  "+ AppUtils.getVerName(mContext));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ib_left:
                finish();
                break;

            default:
                break;
        }
    }


}
