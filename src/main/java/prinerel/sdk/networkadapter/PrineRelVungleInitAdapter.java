/*
 * Starts Vungle once with the app ID in initData[0], then stores that app ID and the token from
 * Vungle.getBidToken in public fields. Waiting listeners hear success or failure.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.vungle.warren.Vungle;

/**
 * Brings up Vungle with the app ID in initData[0] and keeps that app ID and its bid token.
 */
public class PrineRelVungleInitAdapter extends PrineRelAdNetworkInitInterface {
    public String appId;
    public String superToken;

    public PrineRelVungleInitAdapter() {
        super(true, 0, 14,
                true, new String[]{"banner_banner", "fullscreen_banner", "fullscreen_video"});
    }

    @Override
    public void initialize(Activity activity, String[] initData) {
        setAsInitialized();
        // Vungle.init takes the app ID first and the activity second, the reverse of the other
        // shown adapters' order.
        if (initData == null || initData.length < 1 || !Vungle.init(initData[0], activity)) {
            sendFailToInitListeners();
            return;
        }
        appId = initData[0];
        // The token is fetched only after a successful init; a failed start leaves appId and
        // superToken null.
        superToken = Vungle.getBidToken(activity);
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
        return Vungle.SDK_VERSION + getAdapterVersion();
    }
}
