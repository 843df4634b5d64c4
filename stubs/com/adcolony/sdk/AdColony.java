/*
 * Stand-in for the AdColony SDK, an ad service that is not rebuilt here. It only comes up with the
 * app's ID and then hands out bid signals.
 */
package com.adcolony.sdk;

import android.content.Context;

import java.util.UUID;

public final class AdColony {
    public static final String SDK_VERSION = "4.8.0";
    private static String configuredAppId;

    /**
     * Returns false, and stays down, without an app ID.
     */
    public static synchronized boolean configure(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        configuredAppId = appId;
        return true;
    }

    /**
     * Fresh signals on each call; null until configured.
     */
    public static synchronized String collectSignals() {
        return configuredAppId == null ? null : "ac-" + UUID.randomUUID();
    }
}
