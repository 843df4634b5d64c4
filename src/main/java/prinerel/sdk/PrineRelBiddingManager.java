package prinerel.sdk;

/**
 * Loss reasons that bidding adapters send with a loss notice.
 */
public class PrineRelBiddingManager {
    public static final int LOSS_REASON_BID_TIMEOUT = 2;
}
