/*
 * Base for the Robolectric tests of the phrase list app. start writes the saved list into the
 * app's preferences, launches MainActivity and drains the main looper. The other helpers read the
 * rows the screen shows and drive the dialog fragments it opens. controller and activity are
 * shared with subclasses and replaced on each start, so a test can start the screen again over
 * what the previous start saved. Each action helper idles the looper after its click, so the work
 * a click posts has run before the test checks anything.
 */
package com.sydatro.phrases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Helpers shared by the tests: start the main screen, read its rows, press dialog buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Kept so tests can pause, resume or recreate the same activity; each start replaces it.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    String saved() {
        return prefs().getString("items", null);
    }

    /** Starts MainActivity; with items non-null the list is saved first, so no demo data is made. */
    MainActivity start(String items) {
        // commit writes synchronously, so the list is in place before onCreate reads it; an empty
        // string still counts as a saved list and gives no rows and no notice.
        if (items != null) prefs().edit().putString("items", items).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // With no saved list the app builds demo rows and shows a notice box tagged MessageBox;
        // its OK is pressed so the test begins on a clear screen.
        if (items == null) press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    RecyclerView list() {
        RecyclerView rv = ((DragListView) activity.findViewById(R.id.myList)).getRecyclerView();
        // Robolectric draws nothing by itself, so the list is measured and laid out by hand; 1080
        // wide and up to 20000 high lets every row get a child view, which keeps child i equal to
        // list item i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The rows the screen shows, groups in brackets, joined by "|". */
    String shown() {
        RecyclerView rv = list();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String t = ((TextView) rv.getChildAt(i).findViewById(R.id.tvText)).getText().toString();
            // Child i is matched to MyApplication.L entry i, which holds only while no row is
            // scrolled off; e.g. rows a and G1 give "a|[G1]".
            sb.append(i > 0 ? "|" : "").append(MyApplication.L.get(i).isGroup ? "[" + t + "]" : t);
        }
        return sb.toString();
    }

    View row(int i, int id) {
        return list().getChildAt(i).findViewById(id);
    }

    void click(int rowIndex, int id) {
        row(rowIndex, id).performClick();
        idle();
    }

    DialogFragment fragment(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    View form(String tag) {
        return fragment(tag).getDialog().getWindow().getDecorView();
    }

    void press(String tag, int button) {
        ((AlertDialog) fragment(tag).getDialog()).getButton(button).performClick();
        idle();
    }

    /** The saved form of a list given as "name" for a phrase and "[name]" for a group, ids from 1. */
    static String items(String... names) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            boolean g = names[i].startsWith("[");
            ListItem it = new ListItem(i + 1, g ? names[i].substring(1, names[i].length() - 1) : names[i], g);
            // Example: items("a", "[G]") joins ListItem(1, "a", false) and ListItem(2, "G", true),
            // each in toMyString form, with "~#" between them.
            sb.append(i > 0 ? "~#" : "").append(it.toMyString());
        }
        return sb.toString();
    }
}
