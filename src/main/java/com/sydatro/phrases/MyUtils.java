/*
 * Gathers static helpers: a file writer into the app's private storage, an ongoing notification
 * that reopens MainActivity, screen density and size queries, and string settings kept in the
 * "mysettings" preferences file. All of them use MyApplication.appContext. LoadSetting,
 * ExistsSetting and DeleteSetting also read mSettings, so MyApplication.onCreate must have set
 * both before these run. Writes look the preferences up by name again and commit at once.
 */
package com.sydatro.phrases;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class MyUtils {
    /**
     * Assigned by MyApplication.onCreate; read by the load, exists and delete helpers.
     */
    public static SharedPreferences mSettings; 	// предпочтения
    public static final String APP_PREFERENCES = "mysettings";

    public static void onCreate() {
    }



    //------------------------- MISC FUNCTIONS -------------------------

    public static boolean mySaveToFile(String filename, String fileStr, boolean AppendIfExists) {
        try {
            int mode = Context.MODE_PRIVATE;
            File f = new File(MyApplication.appContext.getFilesDir() + File.separator + filename);
            // An existing file is appended to when AppendIfExists is true, and otherwise deleted
            // so the write starts fresh.
            if (f.exists()) { if (AppendIfExists) mode = Context.MODE_APPEND; else f.delete(); }
            OutputStream outputStream = MyApplication.appContext.openFileOutput(filename, mode);
            // The inner finally closes the stream even if the write throws; any exception, from
            // opening or writing, makes the method return false.
            try {
                OutputStreamWriter osw = new OutputStreamWriter(outputStream);
                osw.write(fileStr);
                osw.close();
            } finally { outputStream.close(); }
            return true;
        } catch (Exception ex) { return false; }
    }


    public static void setNotification(Context context) {
        Context con = context.getApplicationContext();

        // BUILD: CONTENT INTENT
        Intent notificationIntent = new Intent(con, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings a running MainActivity forward instead of stacking a
        // new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for this
        // activity.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(con, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = con.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it leaves
        // it in place.
        builder.setContentIntent(activityPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setContentTitle(res.getString(R.string.app_name))
                .setContentText(con.getString(R.string.notifycation_comment))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_STATUS);

        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id means each call replaces the same notification instead of adding another.
        notificationManager.notify(491, notification);
    }




    //-------------------- SYSTEM FUNCTIONS ------------------
    public static String myGetDensityABBR() {
        int density = MyApplication.appContext.getResources().getDisplayMetrics().densityDpi;
        final String densityDescription;
        // Only the six standard buckets are named; any other dpi value gives "Undefined".
        switch (density) {
            case DisplayMetrics.DENSITY_LOW: 	densityDescription = "LDPI";		break;
            case DisplayMetrics.DENSITY_MEDIUM: densityDescription = "MDPI";    	break;
            case DisplayMetrics.DENSITY_HIGH: 	densityDescription = "HDPI";    	break;
            case DisplayMetrics.DENSITY_XHIGH:	densityDescription = "XHDPI";    	break;
            case DisplayMetrics.DENSITY_XXHIGH: densityDescription = "XXHDPI";   	break;
            case DisplayMetrics.DENSITY_XXXHIGH:densityDescription = "XXXHDPI";  	break;
            default: densityDescription = "Undefined";    							break;
        }
        return densityDescription;
    }

    public static double getScreenSizeInInches(Activity activity) {
        //получение настоящих размеров экрана
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // densityDpi is the bucket value and serves both axes, so the result is approximate:
        // 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, and a diagonal of sqrt(21.0625), about
        // 4.59.
        double wi = (double) width / dens;
        double hi = (double) height / dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y); // Screen size
        return screenInches;
    }


    //------------------- SETTINGS SUB-FUNCTIONS --------------------------------------

    public static void SaveSetting(String param, String value) {
        SharedPreferences mSettings = MyApplication.appContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // commit writes synchronously; its result is not checked.
        mSettings.edit().putString(param, value).commit();
    }
    public static String LoadSetting(String param, String defvalue) {
        String result = defvalue;
        // The contains test makes a missing key return defvalue.
        if (ExistsSetting(param)) result = mSettings.getString(param, defvalue);
        return result;
    }
    public static boolean ExistsSetting(String param) {
        return mSettings.contains(param);
    }
    public static void DeleteSetting(String param) {
        // Does nothing when the key is absent.
        if (ExistsSetting(param)) {
            SharedPreferences mSettings = MyApplication.appContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            mSettings.edit().remove(param).commit();
        }
    }
}
