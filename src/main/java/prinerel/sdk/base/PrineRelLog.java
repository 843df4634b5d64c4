/*
 * Writes info, warning and error lines to the Android log under the single tag PrineRel, so one
 * logcat filter shows them all.
 */
package prinerel.sdk.base;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class PrineRelLog {
    private static final String TAG = "PrineRel";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
