package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the manifest names it and prints the rows the main screen shows: the README's
 * start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsDemoRowsAndNotice() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.sydatro.phrases");
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        RecyclerView rv = ((DragListView) a.findViewById(R.id.myList)).getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        assertEquals(15, rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tvText);
            System.out.println((MyApplication.L.get(i).isGroup ? "[" + t.getText() + "]" : "    " + t.getText()));
        }
        DialogFragment notice = (DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("MessageBox");
        TextView msg = (TextView) notice.getDialog().findViewById(R.id.message);
        assertEquals(a.getString(R.string.demodata), msg.getText().toString());
        assertEquals(MyApplication.PackItemsToLine(false),
                a.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("items", null));
    }
}
