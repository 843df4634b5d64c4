/*
 * Starts AdColony once with the app ID in initData[0], then stores the SDK's collected signals and
 * version in public fields. On failure these fields stay null, and waiting listeners get an error.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.adcolony.sdk.AdColony;

/**
 * Brings up AdColony with the app ID in initData[0] and keeps its bid signals and SDK version.
 */
public class PrineRelAdcolonyInitAdapter extends PrineRelAdNetworkInitInterface {
    public String collectSignals;
    public String version;

    public PrineRelAdcolonyInitAdapter() {
        super(true, 0, 14,
                true, new String[]{"banner_banner", "fullscreen_banner", "fullscreen_video"});
    }

    @Override
    public void initialize(Activity activity, String[] initData) {
        setAsInitialized();
        // A null or empty initData fails before AdColony is called; the short-circuit also keeps
        // initData[0] from throwing.
        if (initData == null || initData.length < 1 || !AdColony.configure(activity, initData[0])) {
            sendFailToInitListeners();
            return;
        }
        collectSignals = AdColony.collectSignals();
        version = AdColony.SDK_VERSION;
        isInitAdNetworkCompletedSuccessfully = true;
        sendSuccessToInitListeners();
    }

    @Override
    public String getAdapterVersion() {
        // getVersion appends this to the SDK version, so version V becomes V.a25.
        return ".a25";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.3.2";
    }

    @Override
    public String getVersion() {
        return AdColony.SDK_VERSION + getAdapterVersion();
    }
}
