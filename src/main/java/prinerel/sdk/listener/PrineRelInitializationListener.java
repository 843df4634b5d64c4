package prinerel.sdk.listener;

/**
 * Told once when an ad network's init adapter has finished, or has failed.
 */
public interface PrineRelInitializationListener {

    void onInitialized();

    void onError(String error);
}
