/*
 * Base class for the Robolectric tests. Before each test it starts StubServer, registers Picasso's
 * content provider and resets ClickGuard's static last-click time. The static helpers then drive
 * screens the way a user would. Server answers only take effect while the main looper runs, so
 * every wait alternates idling Robolectric's looper with real sleeps. Helpers build on each other:
 * tap pauses and then clicks, screen taps and builds the started activity from its recorded
 * Intent, tab builds MainActivity and selects a bottom tab, and row, count and pull work the
 * RecyclerViews.
 */
package com.valnerix.wj.jrbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.valnerix.wj.jrbd.Activity.LoginActivity;
import com.valnerix.wj.jrbd.Activity.MainActivity;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the app's tests: starts the stand-in server in-process, sets up Picasso's provider (Robolectric creates no
 * manifest providers) and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.xmybao.wj.jrbd.com.squareup.picasso");
        // Each test's clock starts anew, but ClickGuard's last tap is static: forget it, as a new process would.
        Field lastClickTime = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // -500 matches the field's own initial value of minus MIN_CLICK_DELAY_TIME, so it must
        // follow that constant if it changes.
        lastClickTime.set(null, -500L);
    }

    /** Lets the main looper run, with the clock moving, until the condition holds (server answers arrive). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 20 ms looper time plus a 10 ms real sleep each, so about 12 s of
        // real time and 8 s of looper time pass before the final check fails with "timed out".
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep gives the server and request threads time to run, since idling the
            // looper does not wait for them.
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets pending requests finish: waits a while with the looper running. */
    public static void settle() throws Exception {
        // 600 ms measured with nanoTime in real time, during which waitUntil keeps advancing the
        // looper clock by 20 ms per round.
        final long end = System.nanoTime() + 600_000_000L;
        waitUntil(() -> System.nanoTime() > end);
    }

    /** Lets the main looper run for ms milliseconds of Robolectric's clock. */
    public static void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap after a pause, so ClickGuard lets it through. */
    public static void tap(View view) {
        // One second of looper time passes before each click, more than ClickGuard's 500 ms,
        // because SystemClock under Robolectric follows the looper clock.
        step(1000);
        // performClick returns false for a view with no click listener, so a tap on an unwired
        // view fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags a finger vertically by dy pixels (positive: down), from the middle of the view's shown part, dispatched from
     * its window as a touch screen would, so every view on the way (scroll views too) takes part.
     */
    public static void pull(View view, int dy) {
        Rect shown = new Rect();
        // The assert fails when no part of the view is on screen, so only a visible target can be
        // dragged.
        assertTrue(view.getGlobalVisibleRect(shown));
        View window = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events each advance y by a tenth of dy, 10 ms apart, followed by UP at t+120 ms
        // at the full offset; for example, dy -600 moves 60 px up per step.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(RecyclerView rv) {
        // A list whose adapter is not set yet counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row i of the list, scrolled to; null while it isn't laid out. */
    public static View row(RecyclerView rv, int i) {
        // 100 ms of looper time lets the scroll and layout run before the holder is looked up.
        rv.scrollToPosition(i);
        step(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Scrolls the list to its last row and pulls up over the refresh layout there (a load-more). */
    public static void pullUp(View layout, RecyclerView rv) {
        // count - 1 is the last row, scrolled into view so the upward pull of 600 px starts at the
        // list end.
        row(rv, count(rv) - 1);
        pull(layout, -600);
    }

    /** Counts the rows that the list's adapter reports inserted from now on. */
    public static int[] inserted(RecyclerView rv) {
        final int[] rows = {0};
        // The observer sits on the current adapter only, so once the list swaps adapters, later
        // inserts are no longer counted.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int from, int count) {
                rows[0] += count;
            }
        });
        // An array is returned so the caller can read the count that the observer keeps updating.
        return rows;
    }

    /** The texts of every shown TextView under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view prunes its whole subtree, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        // Depth-first in child order: the first match wins, invisible subtrees are skipped, and
        // the result is null when nothing matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent nextStarted() {
        // Each call removes one Intent from the application's queue of started activities and
        // returns null when the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity, checked: its class and string extras (key, value, ...). */
    public static Intent started(Class<?> type, String... extras) {
        Intent in = nextStarted();
        // The class is compared by name, and the extras are checked in pairs; for example,
        // ("title", t) asserts that getStringExtra("title") equals t.
        assertEquals(type.getName(), in.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], in.getStringExtra(extras[i]));
        }
        return in;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a button and starts the activity it started, with that intent. */
    public static <T extends Activity> T screen(Activity from, int button, Class<T> type) {
        // The started Intent is taken from the queue and reused to build the activity, so its
        // extras reach the new screen.
        tap(from.findViewById(button));
        return start(type, started(type));
    }

    /** A new MainActivity (started with in) on bottom tab i. */
    public static MainActivity tab(Intent in, int i) {
        MainActivity main = start(MainActivity.class, in);
        // Tab i is the i-th child of the bottom bar's item container; the tests use 1 for 发现, 2
        // for video and 3 for 我的.
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(i));
        return main;
    }

    /** The one fragment that main shows. */
    public static Fragment shown(MainActivity main) {
        step(100);
        // Before it, step lets pending fragment transactions run. The loop fails if two fragments
        // are visible at once and returns null when none is.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    public static SharedPreferences prefs() {
        // Every test reads and writes the SharedPreferences file named token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    public static String pref(String key) {
        // A missing key reads as an empty string, so "" means absent or cleared.
        return prefs().getString(key, "");
    }

    /** Logs in through LoginActivity's saved credentials; returns a new MainActivity on 我的. */
    public static MainActivity signIn(String phone, String pwd) throws Exception {
        // clear drops any earlier session, so only the phone and password remain for LoginActivity
        // to log in with on start.
        prefs().edit().clear().putString("phone", phone).putString("password", pwd).commit();
        // A MainActivity exists before LoginActivity starts, so the login runs with a main page
        // present; loginRules covers the case without one.
        start(MainActivity.class, null);
        start(LoginActivity.class, null);
        waitUntil(() -> !pref("token").isEmpty());
        // Starts recorded during the automatic login are discarded, so later started checks see
        // only the test's own taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tab(null, 3);
    }

    /**
     * setText changes the field directly, without focus or key events.
     */
    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
