/*
 * Gives the current display height and width in pixels from the activity's resources.
 */
package com.galrinia.minecraftskinrender.skins.utils;

import android.app.Activity;

/** Screen size in pixels. */
public class ScreenSize {

    public static int getHeightPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
