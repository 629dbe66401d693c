/*
 * Static helpers for activities: version comparison, status-bar tinting together with cached theme
 * colors and a tablet flag, a first-launch preference flag, and restarting the app.
 */
package com.quavolix.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.pixplicity.easyprefs.library.Prefs;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.quavolix.main.R;

public class ActivityUtils {

    public static int versionCode = Build.VERSION.SDK_INT;
    public static int primary, primary_dark;
    public static boolean isTablet = false;

    /**
     * Returns -1, 0 or 1. "1.2.10" against "1.2.9" skips the equal parts, then 10 against 9 gives
     * 1; "1.2" against "1.2.0" match on every shared part, so the shorter one is lower and the
     * result is -1. A differing part that is not a number throws NumberFormatException.
     */
    public static Integer versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    public static int getColor(Activity activity, int color) {
        return ContextCompat.getColor(activity, color);
    }

    /**
     * Also fills primary, primary_dark and isTablet, which other code reads, so it must be called
     * before those are used.
     */
    public static void setStatusBar(Activity activity) {
        primary = getColor(activity, R.color.primary);
        primary_dark = getColor(activity, R.color.primary_dark);
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // Lollipop and later tint with the dark primary color, KitKat with the primary color.
            if (versionCode >= Build.VERSION_CODES.LOLLIPOP)
                tintManager.setTintColor(primary_dark);
            else
                tintManager.setTintColor(primary);
        }
    }

    /**
     * True until setFirstTime stores false.
     */
    public static boolean isFirstTime() {
        return Prefs.getBoolean("wax:firstAccess", true);
    }

    public static void setFirstTime() {
        Prefs.putBoolean("wax:firstAccess", false);
    }

    /**
     * Relaunches the package's launch activity with CLEAR_TOP, then finishes the calling activity.
     */
    public static void restartApp(Activity from) {
        Intent mStartActivity = from.getBaseContext().getPackageManager().getLaunchIntentForPackage(from.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(mStartActivity);
        from.finish();
    }
}
