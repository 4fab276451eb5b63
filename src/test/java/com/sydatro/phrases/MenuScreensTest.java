/*
 * Covers the menu's five entries, the About screen, the settings screen with its colour picker,
 * reset and save, the close button's wiring and the file-saving helper. Menu entries are reached
 * through the latest popup window Robolectric records. Started activities are read from the
 * activity's shadow first and then from the application's, since a start may go through either.
 */
package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MenuScreensTest extends AppTest {

    /** Opens the menu with its button and chooses item i; returns how many items it shows. */
    int menu(int i) {
        activity.findViewById(R.id.btnMenu).performClick();
        idle();
        // The menu opens as a PopupWindow; the application shadow keeps the latest one, and its
        // first ListView holds the entries.
        PopupWindow pw = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = find(pw.getContentView(), ListView.class).get(0);
        // performItemClick needs a row view; the adapter's own view for position i is used, with i
        // also as the id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
        return lv.getAdapter().getCount();
    }

    /** The views of the given class under v, in layout order. */
    static <T> List<T> find(View v, Class<T> cls) {
        List<T> found = new ArrayList<>();
        // Pre-order: a view comes before its children, so get(0) is the outermost or first match
        // in layout order.
        if (cls.isInstance(v)) found.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(find(((ViewGroup) v).getChildAt(i), cls));
        }
        return found;
    }

    Intent next() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Intents started through the application context are not on the activity's shadow, so
        // that shadow is checked second.
        return i != null ? i : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenAboutSiteStoreMailAndClear() {
        start(items("a", "[G]"));
        // Five entries, in order: About, site, store, mail, clear.
        assertEquals(5, menu(0));
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());

        menu(1);
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.support_URL), web.getDataString());

        menu(2);
        assertEquals("market://details?id=com.sydatro.phrases", next().getDataString());

        menu(3);
        // Mail asks first; No starts nothing.
        press("MessageBox", AlertDialog.BUTTON_NEGATIVE);
        assertNull(next());
        menu(3);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.dev_email), mail.getDataString());

        menu(4);
        // Clearing also asks first; No keeps both rows.
        press("MessageBox", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("a|[G]", shown());
        menu(4);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertEquals("", shown());
        assertEquals("", saved());
    }

    @Test
    public void aboutShowsVersionAndSiteLinkAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_ver)).getText().toString());
        TextView site = (TextView) about.findViewById(R.id.dev_site);
        assertEquals(1, site.getUrls().length);
        assertTrue(site.getMovementMethod() instanceof LinkMovementMethod);
        find(about.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        assertTrue(about.isFinishing());
    }

    static String[] state(SettingsActivity s) {
        return new String[] {
                ((CheckBox) s.findViewById(R.id.chkShowNotify)).isChecked() + "",
                ((CheckBox) s.findViewById(R.id.chkShowInfoLabel)).isChecked() + "",
                (String) s.findViewById(R.id.settColor1).getTag(), (String) s.findViewById(R.id.settColor2).getTag(),
                (String) s.findViewById(R.id.settColor3).getTag(), (String) s.findViewById(R.id.settColor4).getTag(),
                ((Spinner) s.findViewById(R.id.spnSizeGr)).getSelectedItem().toString(),
                ((Spinner) s.findViewById(R.id.spnSizePh)).getSelectedItem().toString(),
                ((Spinner) s.findViewById(R.id.spnMaxCharsShow)).getSelectedItem().toString() };
    }

    static int swatch(SettingsActivity s, int id) {
        return ((GradientDrawable) s.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void settingsShowDefaultsPickColourResetAndSave() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = c.get();
        // Order as in state(): notify, info label, four colour tags, group size, phrase size, max
        // characters.
        String defaults = "true,true,#d1f0b3,#88FFFFFF,#444444,#444444,20,17,170";
        assertEquals(defaults, String.join(",", state(s)));
        int second = swatch(s, R.id.settColor2);

        s.findViewById(R.id.settColor1).performClick();
        idle();
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                s.getSupportFragmentManager().findFragmentByTag("dialog_color");
        // The fifth swatch of the picker (index 4) is chosen, matching R.array.demo_colors[4]
        // below.
        find(d.getDialog().getWindow().getDecorView(), ColorItem.class).get(4).performClick();
        ((android.support.v7.app.AlertDialog) d.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int red = s.getResources().getIntArray(R.array.demo_colors)[4];
        // The tag is "#" plus the upper-case hex of the ARGB int, alpha included; e.g. -1 gives
        // "#FFFFFFFF".
        assertEquals("#" + Integer.toHexString(red).toUpperCase(), s.findViewById(R.id.settColor1).getTag());
        assertEquals(red, swatch(s, R.id.settColor1));
        // Picking one colour leaves the other swatches and tags as they were.
        assertEquals(second, swatch(s, R.id.settColor2));
        assertEquals("#88FFFFFF", s.findViewById(R.id.settColor2).getTag());

        ((CheckBox) s.findViewById(R.id.chkShowNotify)).setChecked(false);
        s.findViewById(R.id.btnReset).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(defaults, String.join(",", state(s)));

        ((Spinner) s.findViewById(R.id.spnSizePh)).setSelection(0);
        s.findViewById(R.id.btnOK).performClick();
        idle();
        assertTrue(s.isFinishing());
        // The activity is taken through destroy before the preferences are read and a fresh
        // settings screen is built.
        c.pause().stop().destroy();
        assertEquals("12", prefs().getString("ph_fontsize", null));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("true,true,#d1f0b3,#88FFFFFF,#444444,#444444,20,12,170", String.join(",", state(again)));
    }

    @Test
    public void closeButtonIsWiredToTheExitHandler() throws Exception {
        start(items("a"));
        View.OnClickListener l = shadowOf(activity.findViewById(R.id.btnClose)).getOnClickListener();
        // android:onClick in a layout sets a listener that keeps the handler name in mMethodName,
        // read here by reflection.
        java.lang.reflect.Field f = l.getClass().getDeclaredField("mMethodName");
        f.setAccessible(true);
        assertEquals("btnClose_Click", f.get(l));
        // getMethod throws if MainActivity has no public btnClose_Click(View), which the click
        // needs when it runs.
        MainActivity.class.getMethod("btnClose_Click", View.class);
    }

    @Test
    public void saveToFileWritesAppendsReplacesAndFails() throws Exception {
        start(items("a"));
        File f = new File(activity.getFilesDir(), "log.txt");
        // true appends: "one" then "two" gives "onetwo".
        assertTrue(MyUtils.mySaveToFile("log.txt", "one", true));
        assertTrue(MyUtils.mySaveToFile("log.txt", "two", true));
        assertEquals("onetwo", new String(Files.readAllBytes(f.toPath())));
        assertTrue(MyUtils.mySaveToFile("log.txt", "three", false));
        assertEquals("three", new String(Files.readAllBytes(f.toPath())));
        // A path whose folder does not exist fails and returns false instead of throwing.
        assertFalse(MyUtils.mySaveToFile("no/such/dir.txt", "x", false));
    }
}
