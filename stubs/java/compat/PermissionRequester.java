/*
 * Stand-in for the permission helper the app calls: hands on to androidx.core's ActivityCompat.
 */
package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
