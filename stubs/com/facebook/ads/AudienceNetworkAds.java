/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here. It only
 * comes up with the app's ID and then hands out a bidder token.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class AudienceNetworkAds {
    public static final String SDK_VERSION = "6.16.0";
    private static String bidderToken;

    /**
     * Returns false, and stays down, without an app ID.
     */
    public static synchronized boolean initialize(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        bidderToken = "fb-" + UUID.randomUUID();
        return true;
    }

    /**
     * null until initialized.
     */
    public static synchronized String getBidderToken(Context context) {
        // The Audience Network SDK hands out bidder tokens from
        // BidderTokenProvider.getBidderToken, not from AudienceNetworkAds.
        return bidderToken;
    }
}
