/*
 * Stand-in for the Vungle SDK, an ad service that is not rebuilt here. It only comes up with the
 * app's ID and then hands out a bid token.
 */
package com.vungle.warren;

import android.content.Context;

import java.util.UUID;

public final class Vungle {
    public static final String SDK_VERSION = "6.12.1";
    private static String bidToken;

    /**
     * Returns false, and stays down, without an app ID.
     */
    public static synchronized boolean init(String appId, Context context) {
        // Answers at once, unlike the Vungle SDK, whose init reports through a callback.
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        bidToken = "vng-" + UUID.randomUUID();
        return true;
    }

    /**
     * null until initialized.
     */
    public static synchronized String getBidToken(Context context) {
        return bidToken;
    }
}
