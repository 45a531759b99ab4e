package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class
 */
public final class FeedbackUtils {

    private FeedbackUtils() {}

    /**
     * Tests if application is installed.
     *
     * @param context Android context object
     * @param packageName name of the application
     * @return true when application is installed and false otherwise
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if(context == null || packageName == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        // Scans every installed package; returns false on null arguments.
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
        for(ApplicationInfo app: applications) {
            if(app.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates email address.
     *
     * @param email email address
     * @return true if email address is in valid format
     */
    public static boolean isValidEmail(String email) {
        // The email must be non-null, since the matcher is built from it directly.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Creates copy of the given list and remove empty strings.
     * If input value is null then method returns null also.
     *
     * @param list the list of strings to filter out empty strings.
     * @return new list containing the same strings as a parameter minus
     *            the strings that are empty.
     */
    public static List<String> filterEmpty(List<String> list) {
        if(list == null)
            return null;

        // Null and empty strings are both dropped; order is kept and duplicates stay.
        List<String> result = new ArrayList<>();
        for(String s: list) {
            if(!TextUtils.isEmpty(s))
                result.add(s);
        }

        return result;
    }
}
