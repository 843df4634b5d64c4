/*
 * An adapter that bids for a price and keeps that price and its load token. It exposes its S2S
 * placements and afterwards reports a win, or a loss with a reason such as
 * LOSS_REASON_BID_TIMEOUT.
 */
package prinerel.sdk.interfaces;

import prinerel.sdk.listener.PrineRelBiddingListener;
import prinerel.sdk.model.S2SBidItem;

/**
 * An ad adapter whose price comes from a bid.
 */
public interface PrineRelBiddingInterface {

    void bid(PrineRelBiddingListener biddingListener);

    double getBiddingPrice();

    void setBiddingPrice(double price);

    void setBiddingLoadToken(String token);

    String getBiddingLoadToken();

    S2SBidItem getS2SNetworkData();

    void sendWinNotice(double clearingPrice);

    void sendLossNotice(double clearingPrice, int lossReason);
}
