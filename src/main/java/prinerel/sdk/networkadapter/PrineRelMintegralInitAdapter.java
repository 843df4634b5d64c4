/*
 * Starts Mintegral once with the app ID in initData[0] and the app key in initData[1]. It then
 * stores the app ID, the buyer ID read from the SDK, and the SDK version in public fields. Waiting
 * listeners hear success or failure.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.mintegral.msdk.MintegralSDK;

/**
 * Brings up Mintegral with the app ID in initData[0] and the app key in initData[1], and keeps its
 * app ID, buyer ID and SDK version.
 */
public class PrineRelMintegralInitAdapter extends PrineRelAdNetworkInitInterface {
    public String appId;
    public String buyerId;
    public String version;

    public PrineRelMintegralInitAdapter() {
        super(true, 0, 14,
                true, new String[]{"banner_banner", "fullscreen_banner", "fullscreen_video"});
    }

    @Override
    public void initialize(Activity activity, String[] initData) {
        setAsInitialized();
        // Needs two entries: the example's ["example-mtg-app", "example-mtg-key"] passes, while a
        // lone app ID fails without calling MintegralSDK.init.
        if (initData == null || initData.length < 2 || !MintegralSDK.init(activity, initData[0], initData[1])) {
            sendFailToInitListeners();
            return;
        }
        appId = initData[0];
        // The buyer ID is read only after init succeeds; on failure all three fields stay null.
        buyerId = MintegralSDK.getBuyerId(activity);
        version = MintegralSDK.SDK_VERSION;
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
        return MintegralSDK.SDK_VERSION + getAdapterVersion();
    }
}
