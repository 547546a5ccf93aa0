// Stand-in for the lorlatec appcompat library: does nothing.
package com.lorlatec.appcompat;

import android.app.Activity;

public class AppCompat {
    public static void supportLibrary(Activity activity) { }
}
