package prinerel.sdk.base;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;

/**
 * Entry point of the SDK. The app calls init from its Activity with its app ID and configuration;
 * every network the configuration names is brought up.
 */
public class PrineRel {

    private static PrineRel instance;
    private Activity activity;
    private Context context;
    private String appId;
    private PrineRelConfiguration configuration;

    public static synchronized PrineRel getInstance() {
        if (instance == null) {
            instance = new PrineRel();
        }
        return instance;
    }

    /**
     * appId must hold at least 16 characters: bid requests take its first 16 as the key of the
     * advertising ID.
     */
    public void init(Activity activity, String appId, PrineRelConfiguration configuration) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.appId = appId;
        this.configuration = configuration;

        Iterator<String> networks = configuration.networks.keys();
        while (networks.hasNext()) {
            configuration.initNetwork(networks.next());
        }
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isUserChild() {
        return configuration.userChild;
    }

    public PrineRelConfiguration getConfiguration() {
        return configuration;
    }
}
