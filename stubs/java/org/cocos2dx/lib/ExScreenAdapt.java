/*
 * Stand-in for the Cocos2d-x engine's screen adapter: hides a window's navigation bar and tells
 * from the display cutout whether the screen has a notch ("1") or not ("0").
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.Window;

public class ExScreenAdapt {
    public static void hideBottomMenuWithWindow(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static String hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "0";
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null ? "1" : "0";
    }
}
