/*
 * Parses the app's configuration JSON once, in the constructor, into read-only fields. A missing
 * flag reads as false, a missing BidServerUrl as an empty string, and a missing Networks object as
 * an empty one. PrineRel.init walks the keys of networks and calls initNetwork for each key.
 * initNetwork gets the adapter from PrineRelAdNetworkManager and passes it the network's InitData
 * as a string array. Both initNetwork and getBidConfig look a network up by its exact JSON key.
 */
package prinerel.sdk.base;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app hands in at init, as JSON:
 * {"BidServerUrl": "http://host:port/", "TestAds": false, "UserChild": false,
 * "PersonalizedAdForGDPR": true, "PersonalizedAdForCCPA": true,
 * "Networks": {"NETWORK": {"InitData": ["..."], "BidConfig": {...}}}}
 */
public class PrineRelConfiguration {

    private final String bidServerUrl;
    private final boolean testAdsEnabled;
    private final boolean personalizedAdForGDPR;
    private final boolean personalizedAdForCCPA;
    /**
     * Package-private so PrineRel can read the child flag and walk the network keys.
     */
    final boolean userChild;
    final JSONObject networks;

    public PrineRelConfiguration(JSONObject configuration) {
        bidServerUrl = configuration.optString("BidServerUrl");
        testAdsEnabled = configuration.optBoolean("TestAds", false);
        userChild = configuration.optBoolean("UserChild", false);
        personalizedAdForGDPR = configuration.optBoolean("PersonalizedAdForGDPR", false);
        personalizedAdForCCPA = configuration.optBoolean("PersonalizedAdForCCPA", false);
        JSONObject networksObject = configuration.optJSONObject("Networks");
        networks = networksObject == null ? new JSONObject() : networksObject;
    }

    public String getBidServerUrl() {
        return bidServerUrl;
    }

    public boolean isTestAdsEnabled() {
        return testAdsEnabled;
    }

    public boolean showPersonalizedAdForGDPR() {
        return personalizedAdForGDPR;
    }

    public boolean showPersonalizedAdForCCPA() {
        return personalizedAdForCCPA;
    }

    public JSONObject getBidConfig(String network) {
        JSONObject networkObject = networks.optJSONObject(network);
        // Returns null both when the network is absent and when it has no BidConfig; in the
        // example configuration MINTEGRAL has only InitData, so its bid config is null.
        return networkObject == null ? null : networkObject.optJSONObject("BidConfig");
    }

    /**
     * Returns the network's init adapter, initialized once with the network's init data, or null
     * for a network this configuration does not hold.
     */
    public PrineRelAdNetworkInitInterface initNetwork(String network) {
        JSONObject networkObject = networks.optJSONObject(network);
        if (networkObject == null) {
            return null;
        }
        PrineRelAdNetworkInitInterface initAdapter = PrineRelAdNetworkManager.getInstance().getInitAdapter(network);
        // The adapter's initialize sets isInitialized, so a second call for the same network
        // returns the adapter without initializing it again, even after a failed start.
        if (initAdapter != null && !initAdapter.isInitialized()) {
            String[] initData = null;
            JSONArray initDataArray = networkObject.optJSONArray("InitData");
            if (initDataArray != null) {
                // An absent InitData array leaves initData null, which each shown adapter treats
                // as a failure; ["example-mtg-app", "example-mtg-key"] becomes a two-element
                // array.
                initData = new String[initDataArray.length()];
                for (int i = 0; i < initData.length; i++) {
                    initData[i] = initDataArray.optString(i);
                }
            }
            initAdapter.initialize(PrineRel.getInstance().getActivity(), initData);
        }
        return initAdapter;
    }
}
