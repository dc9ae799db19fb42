/*
 * Reads the default display's width and height through the activity's window manager, querying the
 * display afresh on each call.
 */
package com.selrevia.demotivators.utils;

import android.app.Activity;
import android.view.Display;

public class DisplayUtils {
    public static int getWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    public static int getHeight(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }
}
