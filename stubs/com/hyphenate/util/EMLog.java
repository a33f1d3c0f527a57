// Stand-in for the Hyphenate SDK's EMLog: writes a debug line to the Android log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
