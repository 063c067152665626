/*
 * Base class for the app's Robolectric tests. Before each test it clears process-wide statics that
 * would otherwise carry over: the library container's singleton field, the default night mode and
 * FileProvider's cached roots. Its static helpers act as a user would: start the main activity,
 * type a search and wait for its results, find and press buttons by their text, press alert
 * buttons, and read dialogs. Each clicking helper then idles the main looper for 10 ms, so work
 * posted by the click has run before the test asserts.
 */
package com.bridatra.chordchartgenerator;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Resets the app's process-wide state and offers the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetProcessState() {
        // Cleared by reflection, so no test sees libraries loaded or changed by an earlier test in
        // the same process.
        ReflectionHelpers.setStaticField(ChordLibraryContainer.class, "instance", null);
        // Needed because a settings test switches the process-wide default to night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // FileProvider keeps its roots per process; each test has its own data folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and are
     * attached.
     */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(long millis) {
        // The main looper is paused in these tests; idleFor moves its clock forward and runs every
        // task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, on a bounded loop, until the search has filled the grid or shown its final line. */
    static GridView search(MainActivity activity, String chord) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchText)).setText(chord);
        return awaitResults(activity);
    }

    /**
     * Polls at most 400 times. Each pass sleeps 25 ms of real time, so other threads can progress,
     * then idles the looper 10 ms to deliver posted updates. That is about ten seconds of sleep in
     * all. It stops once the info line no longer shows the searching text and either the grid has
     * items or the line shows the no-results text. On timeout it returns the grid without failing,
     * so the caller's asserts catch it.
     */
    static GridView awaitResults(MainActivity activity) throws InterruptedException {
        TextView info = activity.findViewById(R.id.infoText);
        GridView grid = activity.findViewById(R.id.chordGrid);
        String searching = activity.getString(R.string.searching);
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            idle(10);
            if (!info.getText().toString().equals(searching) && (grid.getAdapter().getCount() > 0
                    || info.getText().toString().equals(activity.getString(R.string.noResults)))) {
                break;
            }
        }
        // A last pause and idle let updates still pending after the final line appear.
        Thread.sleep(300);
        idle(10);
        return grid;
    }

    /** Clicks the button that shows the given text, as a user taps it. */
    static void clickText(View root, String text) {
        View button = findText(root, text);
        // Failing here names the missing button instead of causing a NullPointerException later.
        if (button == null) throw new AssertionError("No button " + text);
        button.performClick();
        idle(10);
    }

    static View findText(View view, String text) {
        // Matches without regard to case and searches depth first, returning the first match in
        // child order, so when two buttons share a text the earlier one wins.
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        // Starts from the decor view so the whole window is searched, not just the content layout.
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The views of the given type under root, in layout order. */
    @SuppressWarnings("unchecked")
    static <T extends View> java.util.List<T> viewsOf(View root, Class<T> type) {
        // Adds the root before its children, depth first, which gives the order the views appear
        // in the layout tree.
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Presses an alert's button; the alert runs its listener from the main looper. */
    static void press(androidx.appcompat.app.AlertDialog alert, int which) {
        alert.getButton(which).performClick();
        idle(10);
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the platform view that shows an alert's message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T latestDialog() {
        // The cast is unchecked: if the latest dialog is not the type the caller assigns it to, a
        // ClassCastException is thrown at that assignment.
        return (T) ShadowDialog.getLatestDialog();
    }
}
