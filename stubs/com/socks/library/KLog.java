// Stand-in for KLog: its debug log calls, forwarded to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
