/*
 * Answers two layout questions about the screen's top edge: whether the default display reports a
 * cutout, and the system status-bar height in pixels, looked up by resource name.
 */
package com.lorbevel.sdk;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class ScreenAdapterUtil {

    /**
     * Whether the screen has a display cutout (a notch).
     */
    public static boolean hasNotchScreen(Context context) {
        // Display.getCutout exists only from API 29 (Q), so earlier releases always report no
        // cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getCutout() != null;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when no such resource exists, and the height is then 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
