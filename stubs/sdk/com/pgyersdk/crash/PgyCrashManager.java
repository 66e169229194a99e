// Stand-in for the Pgyer crash SDK: a crash report goes to android.util.Log (tag PgyCrashManager)
// with its stack trace; nothing is uploaded.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    public static final String TAG = "PgyCrashManager";

    public static void register(Context context) {
        Log.i(TAG, "registered: " + context.getPackageName());
    }

    public static void reportCaughtException(Context context, Exception e) {
        Log.e(TAG, "crash report of " + context.getPackageName(), e);
    }
}
