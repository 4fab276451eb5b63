/*
 * Starts the app through the launch intent the manifest declares instead of naming MainActivity,
 * so the test fails if the launcher entry or the application class changes. With no saved list the
 * first start must show 15 demo rows, leave the demo notice open and save the demo list.
 */
package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the manifest names it and prints the rows the main screen shows: the README's
 * start command runs this test alone.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsDemoRowsAndNotice() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sydatro.phrases");
        Class<? extends MainActivity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        activity = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        String[] rows = shown().split("\\|");
        // Phrases are indented four spaces under their group heading.
        for (String row : rows) System.out.println(row.startsWith("[") ? row : "    " + row);
        assertEquals(15, rows.length);
        assertEquals(activity.getString(R.string.demodata),
                ((TextView) form("MessageBox").findViewById(R.id.message)).getText().toString());
        assertEquals(MyApplication.PackItemsToLine(false), saved());
    }
}
