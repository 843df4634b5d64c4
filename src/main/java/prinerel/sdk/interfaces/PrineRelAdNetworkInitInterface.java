/*
 * Holds the state every network init adapter shares: whether initialize has run, whether it failed
 * or succeeded, and the listeners waiting for the outcome. Each shown adapter's initialize first
 * calls setAsInitialized. It then either calls sendFailToInitListeners, or sets
 * isInitAdNetworkCompletedSuccessfully and calls sendSuccessToInitListeners. Both send methods
 * drain the listener list, so a listener hears at most one outcome per send.
 */
package prinerel.sdk.interfaces;

import prinerel.sdk.listener.PrineRelInitializationListener;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Base of every ad network's init adapter. An adapter is initialized once; listeners set while it
 * is still pending are told of the outcome once.
 */
public abstract class PrineRelAdNetworkInitInterface {
    /**
     * Set here only on failure; the success flag is set by subclasses, not by
     * sendSuccessToInitListeners.
     */
    public boolean hasInitializationError = false;
    public boolean isInitAdNetworkCompletedSuccessfully = false;

    protected final boolean isBiddingNetwork;
    protected final int initTimeoutInSeconds;
    protected final int minAndroidApiLevel;
    protected final boolean needsActivity;
    protected final String[] supportedZoneTypes;

    /**
     * Never cleared, so PrineRelConfiguration.initNetwork does not run initialize again once it
     * has run.
     */
    private boolean isInitialized = false;
    private final ArrayList<PrineRelInitializationListener> initListeners = new ArrayList<>();

    public PrineRelAdNetworkInitInterface(boolean isBiddingNetwork, int initTimeoutInSeconds, int minAndroidApiLevel,
                                          boolean needsActivity, String[] supportedZoneTypes) {
        this.isBiddingNetwork = isBiddingNetwork;
        this.initTimeoutInSeconds = initTimeoutInSeconds;
        this.minAndroidApiLevel = minAndroidApiLevel;
        this.needsActivity = needsActivity;
        this.supportedZoneTypes = supportedZoneTypes;
    }

    public abstract void initialize(Activity activity, String[] initData);

    public abstract String getAdapterVersion();

    public abstract String getMinSdkVersion();

    public abstract String getVersion();

    public boolean isInitialized() {
        return isInitialized;
    }

    protected void setAsInitialized() {
        isInitialized = true;
    }

    /**
     * A listener is told only by a later send call; one added after the outcome was sent stays in
     * the list until another send.
     */
    public synchronized void setInitListener(PrineRelInitializationListener listener) {
        initListeners.add(listener);
    }

    protected void sendSuccessToInitListeners() {
        for (PrineRelInitializationListener listener : takeInitListeners()) {
            listener.onInitialized();
        }
    }

    protected void sendFailToInitListeners() {
        // Set before the listeners run, so a listener that reads hasInitializationError already
        // sees true.
        hasInitializationError = true;
        for (PrineRelInitializationListener listener : takeInitListeners()) {
            listener.onError(getClass().getSimpleName() + " could not be initialized");
        }
    }

    /**
     * Empties the list, so that each listener is told only once.
     */
    private synchronized ArrayList<PrineRelInitializationListener> takeInitListeners() {
        // The copy and the clear happen under one lock, and the callbacks then run outside it. So
        // a listener may add a new listener, and a second send finds an empty list.
        ArrayList<PrineRelInitializationListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        return listeners;
    }
}
