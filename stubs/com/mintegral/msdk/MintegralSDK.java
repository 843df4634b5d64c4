/*
 * Stand-in for the Mintegral SDK, an ad service that is not rebuilt here. It only comes up with the
 * app's ID and key and then hands out a buyer ID.
 */
package com.mintegral.msdk;

import android.content.Context;

import java.util.UUID;

public final class MintegralSDK {
    public static final String SDK_VERSION = "16.4.61";
    private static String buyerId;

    /**
     * Returns false, and stays down, without both an app ID and an app key.
     */
    public static synchronized boolean init(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            return false;
        }
        buyerId = "mtg-" + UUID.randomUUID();
        return true;
    }

    /**
     * null until initialized.
     */
    public static synchronized String getBuyerId(Context context) {
        return buyerId;
    }
}
