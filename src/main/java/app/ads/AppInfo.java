/*
 * Static helpers that ask the PackageManager about this app or another package. Each lookup
 * catches its own not-found case and returns a fallback instead of throwing.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Facts about this app and others, read from the PackageManager. Lookups that fail give null, 0 or
 * false.
 */
public class AppInfo {

    public static String getTaskAffinity(Activity activity) {
        try {
            // The affinity comes from the manifest entry of the activity's own component. The
            // catch turns an unregistered component into null.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).taskAffinity;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The class name of the package's MAIN/LAUNCHER activity, or null when it has none.
     */
    public static String getLauncherActivityName(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // The package filter limits the query to activities of that one app.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null && infos.size() > 0) {
            // When several activities match, the first one returned is taken.
            return infos.get(0).activityInfo.name;
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 is enough because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getAppName(Context context) {
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Shared by getVersionCode and getVersionName, which turn a null result into 0 or null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
