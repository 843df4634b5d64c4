/*
 * Starts Audience Network once with the app ID in initData[0] and reports success or failure to
 * waiting listeners. Unlike the other shown adapters, it stores no token;
 * PrineRelFacebookBiddingManager reads the bidder token when asked.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Brings up Facebook Audience Network with the app ID in initData[0]. Its bidder token comes from
 * PrineRelFacebookBiddingManager.
 */
public class PrineRelFacebookInitAdapter extends PrineRelAdNetworkInitInterface {

    public PrineRelFacebookInitAdapter() {
        super(true, 0, 14,
                true, new String[]{"banner_banner", "fullscreen_banner", "fullscreen_video"});
    }

    @Override
    public void initialize(Activity activity, String[] initData) {
        // Marked first, so whatever the result, initNetwork does not run initialize again.
        setAsInitialized();
        // initData[0] is read only once the null and length checks pass.
        if (initData == null || initData.length < 1 || !AudienceNetworkAds.initialize(activity, initData[0])) {
            sendFailToInitListeners();
            return;
        }
        isInitAdNetworkCompletedSuccessfully = true;
        sendSuccessToInitListeners();
    }

    @Override
    public String getAdapterVersion() {
        return ".a25";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.3.2";
    }

    @Override
    public String getVersion() {
        return AudienceNetworkAds.SDK_VERSION + getAdapterVersion();
    }
}
