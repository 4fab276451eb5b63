/*
 * Checks that starting the app sets up ACRA crash reporting in dialog mode with device and list
 * details attached, and that a handled exception ends in the themed crash dialog. The report is
 * handled on ACRA's own thread, so the test polls for the started activity instead of reading it
 * once.
 */
package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.dialog.CrashReportDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * ACRA keeps the Application of its first init for the whole process, as the app has one; so this
 * class runs alone in its JVM (surefire reuseForks=false) and holds the only test that reports.
 */
public class CrashReportTest extends AppTest {
    @Test
    public void crashReportIsSetUpAndOpensItsDialog() {
        start(items("a"));
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals("crash-reports@mail.example", ACRA.getConfig().mailTo());
        assertTrue(ACRA.getErrorReporter().getCustomData("SCREEN DENSITY").length() > 0);
        assertTrue(ACRA.getErrorReporter().getCustomData("LANGUAGE").length() > 0);
        assertTrue(ACRA.getErrorReporter().getCustomData("SCREEN SIZE in inches").length() > 0);
        // The list is attached in the packed form PackItemsToLine(true) gives, so a report carries
        // the current list.
        assertEquals(MyApplication.PackItemsToLine(true), ACRA.getErrorReporter().getCustomData("items"));

        try {
            // MyThrowException must store its detail text under ErrDetails and then throw a
            // RuntimeException.
            MyApplication.MyThrowException(null, "details");
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertEquals("details", ACRA.getErrorReporter().getCustomData("ErrDetails"));
        }

        ACRA.getErrorReporter().handleException(new RuntimeException("boom"));
        Intent i = null;
        // Up to 50 rounds, each advancing the main looper a second and sleeping 100 ms for ACRA's
        // worker thread, about 5 s of real time in all.
        for (int k = 0; k < 50 && i == null; k++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CrashReportDialog.class.getName(), i.getComponent().getClassName());
        // The dialog activity is built by hand from the captured intent, as Robolectric does not
        // start activities on its own.
        CrashReportDialog crash = Robolectric.buildActivity(CrashReportDialog.class, i).setup().get();
        assertEquals(R.style.AppTheme_Dialog, crash.getThemeResId());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.crash_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
    }
}
