package prinerel.sdk.listener;

/**
 * Outcome of one bid: the scaled price, or the reason there is none.
 */
public interface PrineRelBiddingListener {

    void onSuccess(double price);

    void onFail(String message);
}
