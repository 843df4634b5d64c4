package prinerel.sdk.listener;

/**
 * Answer of a request to the PrineRel server: the parsed reply, or the reason it failed.
 */
public interface PrinerelResponseListener<T> {

    void onResponse(T response);

    void onError(String message, Exception ex);
}
