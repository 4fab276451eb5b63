/*
 * Holds the app-wide state: the application context, the phrase list L of groups and phrases, and
 * scratch fields that dialogs use to pass values to their handlers. onCreate stores the context,
 * opens the settings file and starts ACRA crash reporting. The static helpers here and in MyUtils
 * read appContext and MyUtils.mSettings, so they depend on that setup. The list is saved as one
 * delimited string under the "items" setting, and a second rendering is attached to crash reports.
 * The remaining helpers serve list rows: dp conversion, shortened text, per-row styling and
 * finding a row's top view.
 */
package com.sydatro.phrases;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA shows a dialog before it sends a report. The "mysettings" preferences are attached, but
 * keys matching "^items" are left out, so the stored list reaches reports only through the custom
 * data set in SaveListToPreferences.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.DIALOG,
        resToastText = R.string.crash_message,
        resDialogText = R.string.crash_dialog_text,
        resDialogTitle = R.string.crash_dialog_title,
        resDialogTheme = R.style.AppTheme_Dialog,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogEmailPrompt = R.string.crash_user_email_label,
        mailTo = "crash-reports@mail.example",
        resDialogOkToast = R.string.crash_dialog_ok_toast,

        // ADDITIONAL PARAMS FOR ACRA REPORT
        customReportContent = {
                ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.BUILD,
                ReportField.REPORT_ID, ReportField.DEVICE_ID, ReportField.INSTALLATION_ID, ReportField.DISPLAY,
                ReportField.TOTAL_MEM_SIZE, ReportField.USER_CRASH_DATE, ReportField.USER_COMMENT, ReportField.USER_EMAIL},
        additionalSharedPreferences = { "mysettings" },
        excludeMatchingSharedPreferencesKeys = { "^items" }

)

public class MyApplication extends Application {
    public static Context appContext;
    public static Activity currentActivity;
    // Read once at class load and used to choose between the old and new background setters.
    public static int current_SDK = android.os.Build.VERSION.SDK_INT;

    //---- MAIN DATA ----
    public static ArrayList<ListItem> L = new ArrayList<ListItem>();		// массив ListItem 	- основной массив данных,

    // Number of characters above which getShortText cuts a phrase.
    public static int maxLengthPhraseForShow = 170;

    //---- VARS FOR PASSING PARAMETERS ----
    public static String tmp_arg2_string;
    // tmp_arg1_int and tmp_arg2_string carry a group id and name from a callback to the handler
    // messages in PhraseDialog.
    public static int tmp_arg1_int = 0;
    public static boolean tmp_arg3_bool = false;

    @Override
    public void onCreate() {
        // Set first because myGetDensityABBR, called below, reads appContext.
        appContext = getApplicationContext();

        //---- INIT PREFERENCES ----
        MyUtils.mSettings = getSharedPreferences(MyUtils.APP_PREFERENCES, Context.MODE_PRIVATE); // файл SharedPreferences

        //---- INIT ACRA ----
        ACRA.init(this);
        // Custom data is added to every later crash report.
        ACRA.getErrorReporter().putCustomData("LANGUAGE", Locale.getDefault().getDisplayLanguage() + " (" + Locale.getDefault().getLanguage() + ")");
        ACRA.getErrorReporter().putCustomData("SCREEN DENSITY", MyUtils.myGetDensityABBR());

        super.onCreate();
    }

    // Stores ErrDetails as custom data and then throws, so the crash report carries it.
    public static void MyThrowException(Exception ex, String ErrDetails) {
        ACRA.getErrorReporter().putCustomData("ErrDetails", ErrDetails);
        throw new RuntimeException("App is crashed!!!!!");
    }


    //-------- SAVE LIST TO PREFERENCES ------
    public static void SaveListToPreferences(boolean withSaveToDisk) {
        // With false nothing is written.
        if (withSaveToDisk) {
            // Two renderings: toMyString for the stored setting and toMyString2 for the crash
            // report.
            MyUtils.SaveSetting("items", PackItemsToLine(false));
            ACRA.getErrorReporter().putCustomData("items", PackItemsToLine(true));
        }
    }

    public static String PackItemsToLine(boolean forBugReport) {
        String st = "";
        for (int i=0; i<L.size(); i++) {
            // The separator goes only between items, so three items give "a~#b~#c" and an empty
            // list gives "".
            if (forBugReport)        st += (st.length()>0 ? "~#":"") + L.get(i).toMyString2();
            else                     st += (st.length()>0 ? "~#":"") + L.get(i).toMyString();
        }
        return st;
    }


    // Returns 0 for an empty list or when no id is above 0, so getMaxId()+1 then gives 1.
    public static int getMaxId() {
        int max=0;
        for (int i=0; i<L.size(); i++) {
            if (L.get(i).id>max) max=L.get(i).id;
        }
        return max;
    }

    public static int DP_to_Pixels(int dp_value) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
        // 7.5+0.5=8.0, so 8 pixels.
        return (int) (dp_value * scale + 0.5f);
    }

    public static String getShortText(int index) {
        String text = L.get(index).text;
        // Texts up to maxLengthPhraseForShow characters come back unchanged; longer ones are cut
        // and end with "...".
        if (text.length()>maxLengthPhraseForShow) text = text.substring(0, maxLengthPhraseForShow-1) + "...";
        return text;
    }

    public static View AdjustListItem(View list_elem_view, int index, boolean isDragOperation) {
        boolean isGroup = L.get(index).isGroup;
        android.widget.TextView v = (android.widget.TextView) list_elem_view.findViewById(R.id.tvText);
        // The color is reset to black on every call, so orange set during a drag does not stay on
        // a view that is styled again later.
        v.setTextColor(Color.BLACK);

        final int TextSize;
        if (isGroup) {
            TextSize = 20;
            v.setTypeface(null, Typeface.BOLD);
            list_elem_view.setPadding( DP_to_Pixels(10), DP_to_Pixels(14), DP_to_Pixels(6), DP_to_Pixels(0) );
            // setBackground exists only from Jelly Bean on, so older releases use
            // setBackgroundDrawable.
            if (current_SDK<android.os.Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable( null );
            else v.setBackground( null );
            // Groups get no background; during a drag only their text turns orange.
            if (isDragOperation) v.setTextColor(Color.parseColor("#fa873a"));
            v.setPadding( DP_to_Pixels(0), DP_to_Pixels(0), DP_to_Pixels(8), DP_to_Pixels(0) );
        }
        else {
            TextSize = 17;
            v.setTypeface(null, Typeface.NORMAL);
            list_elem_view.setPadding( DP_to_Pixels(18), DP_to_Pixels(8), DP_to_Pixels(6), DP_to_Pixels(0) );
            // Phrases switch between the normal and the drag background drawable.
            if (current_SDK<android.os.Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable( MyApplication.appContext.getResources().getDrawable( (isDragOperation ? R.drawable.list_item_bg_drag : R.drawable.list_item_bg) ) );
            else v.setBackground( MyApplication.appContext.getResources().getDrawable((isDragOperation ? R.drawable.list_item_bg_drag : R.drawable.list_item_bg)) );
            v.setPadding( DP_to_Pixels(10), DP_to_Pixels(8), DP_to_Pixels(10), DP_to_Pixels(8) );
        }
        // The size is in sp, so it follows the user's font scale.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize);

        return list_elem_view;
    }

    public static View GetTopParentViewOfItem(View v) {
        // walk up by parents and find parent with id=item_layout (TOP parent of the item)
        while (v.getId() != R.id.item_layout) {
            // The view must lie inside a view with id item_layout, or the walk passes the top of
            // the view tree.
            v = (View) v.getParent();
        }
        return v;
    }
}
