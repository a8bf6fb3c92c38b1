package com.dalrilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.BaseApplication;
import com.lzy.okgo.OkGo;
import com.util.SpUtils;
import com.util.User;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared set-up for the screen tests: a fresh backend stand-in per test, the app pointed at it. */
public abstract class TestSupport {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The app keeps its preferences in a static singleton that outlives each test's application.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).getSp().edit().clear().commit();
        backend = Backend.start();
        System.setProperty("backend", backend.origin());
        BaseApplication.initOkGo();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The stand-in's record of the agent with this phone. */
    protected JSONObject agent(String phone) {
        synchronized (backend.db) {
            for (Object o : backend.db.getJSONArray("agents")) {
                JSONObject a = (JSONObject) o;
                if (phone.equals(a.getString("userPhone"))) {
                    return a;
                }
            }
        }
        throw new AssertionError("no agent " + phone);
    }

    /** Logs the agent in through the stand-in, saves the token as UserLoginActivity does and sets the header. */
    protected void login(String phone, String password) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.origin() + "/Agent/Login?phone=" + phone + "&password=" + password).build()).execute();
        JSONObject reply = JSONObject.parseObject(r.body().string());
        User.getInstance(RuntimeEnvironment.getApplication()).saveToken(reply.getJSONObject("data").getString("token"));
        BaseApplication.initOkGo();
    }

    protected void login() throws Exception {
        login("13800000001", "abc12345");
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> ac = intent == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, intent);
        return ac.setup().get();
    }

    protected static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads); a condition that throws is not met yet. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        RuntimeException last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            SystemClock.sleep(10);
        }
    }

    /** Waits until no request is running, the replies handled (and any request they start answered too). */
    protected static void quiet() {
        final okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        final int[] calm = {0};
        waitFor("the replies", () -> (calm[0] = d.runningCallsCount() == 0 ? calm[0] + 1 : 0) >= 3);
    }

    /** Lets pending replies land. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Drags the view vertically by dy pixels, as a finger would (positive = down). */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = dy > 0 ? 10 : 700;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list up at its bottom (load-more) or down at its top (refresh). */
    protected static void pull(Activity a, boolean up) {
        ListView lv = a.findViewById(R.id.lv_list);
        lay(a);
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        lay(a);
        drag(a.findViewById(R.id.refreshLayout), up ? -300 : 300);
    }

    protected static void lay(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Runs the action with the app pointed at a closed port, so its request fails on the network, and waits for the failure. */
    protected void failOnce(Runnable action) {
        ShadowToast.reset();
        System.setProperty("backend", "http://127.0.0.1:1");
        try {
            action.run();
            waitFor("the network failure", () -> "网络请求失败！".equals(toast()));
        } finally {
            System.setProperty("backend", backend.origin());
        }
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays the view out at phone size and writes a PNG of it. */
    protected static void shot(View root, String file) throws Exception {
        Bitmap bm = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(bm));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
