package prinerel.sdk.base;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds one init adapter per network. The adapter of NETWORK is the class
 * prinerel.sdk.networkadapter.PrineRelNetworkInitAdapter (first letter upper case, the rest lower).
 */
public class PrineRelAdNetworkManager {

    private static PrineRelAdNetworkManager instance;
    private final HashMap<String, PrineRelAdNetworkInitInterface> initAdapters = new HashMap<>();

    public static synchronized PrineRelAdNetworkManager getInstance() {
        if (instance == null) {
            instance = new PrineRelAdNetworkManager();
        }
        return instance;
    }

    /**
     * Returns null when the network has no init adapter.
     */
    public synchronized PrineRelAdNetworkInitInterface getInitAdapter(String network) {
        if (initAdapters.containsKey(network)) {
            return initAdapters.get(network);
        }
        PrineRelAdNetworkInitInterface initAdapter = null;
        String className = "prinerel.sdk.networkadapter.PrineRel" + network.substring(0, 1).toUpperCase(Locale.ENGLISH)
                + network.substring(1).toLowerCase(Locale.ENGLISH) + "InitAdapter";
        try {
            initAdapter = (PrineRelAdNetworkInitInterface) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            PrineRelLog.w("No init adapter for " + network + " : " + e);
        }
        initAdapters.put(network, initAdapter);
        return initAdapter;
    }
}
