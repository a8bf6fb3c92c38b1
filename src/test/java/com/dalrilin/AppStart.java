package com.dalrilin;

import android.app.Dialog;

import com.dalrilin.ui.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Starts the backend stand-in, points the app at it, launches the
 * launcher activity, writes target/start.png and prints the texts on the screen. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestSupport {

    @Test
    public void start() throws Exception {
        UserLoginActivity a = start(UserLoginActivity.class, null);
        settle();
        shot(a.getWindow().getDecorView(), "target/start.png");
        System.out.println("backend: " + backend.origin());
        System.out.println("screen: " + texts(a.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            shot(d.getWindow().getDecorView(), "target/start-dialog.png");
            System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
        }
        System.out.println("wrote target/start.png");
    }
}
