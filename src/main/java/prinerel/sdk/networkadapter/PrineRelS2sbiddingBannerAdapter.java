/*
 * Exposes server-to-server bidding to the generic banner bidding interface. bid waits for the
 * S2SBIDDING init adapter to finish, then runs a background task with this zone item and the
 * stored bid item. It keeps the parsed reply, which supplies the scaled bid price, the ad markup
 * used as load token and the win or loss notices. Destroy methods drop the reply and reset the bid
 * item.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelBiddingManager;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelImpressionManager;
import prinerel.sdk.interfaces.PrineRelBannerInterface;
import prinerel.sdk.interfaces.PrineRelBiddingInterface;
import prinerel.sdk.listener.PrineRelBiddingListener;
import prinerel.sdk.listener.PrineRelInitializationListener;
import prinerel.sdk.model.S2SBidItem;

public class PrineRelS2sbiddingBannerAdapter extends PrineRelBannerInterface implements PrineRelBiddingInterface {

    private PrineRelS2sbiddingInitAdapter S2SBiddingInitAdapter;
    /**
     * The per-zone placement list set by the caller before bid; the background task receives it
     * for building the request.
     */
    private S2SBidItem S2SBidItem;
    /**
     * Null until a bid succeeds and again after destroy; price, token and notices all depend on
     * it.
     */
    private PrineRelS2sBiddingManager.PrineRelS2SBiddingRequestResponse biddingResponse;

    public void setS2SNetworksData(S2SBidItem s2SBidItem) {
        S2SBidItem = s2SBidItem;
    }

    public S2SBidItem getS2SNetworkData() {
        return S2SBidItem;
    }

    @Override
    public void setBiddingLoadToken(String token) {
    }

    /**
     * The load token is the ADM markup of the last successful bid, not a value set through
     * setBiddingLoadToken.
     */
    public String getBiddingLoadToken() {
        return biddingResponse == null ? null : biddingResponse.adm;
    }

    @Override
    public void bid(final PrineRelBiddingListener biddingListener) {

        S2SBiddingInitAdapter = (PrineRelS2sbiddingInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("S2SBIDDING");

        // When init is still pending, a listener is registered that calls bid again once init
        // completes. Either way this call returns without bidding.
        if (!S2SBiddingInitAdapter.isInitAdNetworkCompletedSuccessfully) {
            if (S2SBiddingInitAdapter.hasInitializationError) {
                biddingListener.onFail("Bid init failed");
            } else {
                S2SBiddingInitAdapter.setInitListener(new PrineRelInitializationListener() {
                    @Override
                    public void onInitialized() {
                        PrineRelS2sbiddingBannerAdapter.this.bid(biddingListener);
                    }

                    @Override
                    public void onError(String error) {
                        biddingListener.onFail("Bid init failed : " + error);
                    }
                });
            }
            return;
        }

        // Results arrive as the manager's response and error types: success stores the response
        // before reporting the price, and failure passes on only the message.
        new PrineRelS2sbiddingInitAdapter.PrineRelBiddingBackgroundTask(mBannerResponseItem, new PrineRelS2sBiddingManager.PrineRelS2SBiddingListener() {
            @Override
            public void onSuccess(final PrineRelS2sBiddingManager.PrineRelS2SBiddingRequestResponse response) {
                biddingResponse = response;
                biddingListener.onSuccess(getBiddingPrice());
            }

            @Override
            public void onFail(final PrineRelS2sBiddingManager.PrineRelS2SBiddingError s2SBiddingError) {
                biddingListener.onFail(s2SBiddingError.message);
            }
        }, S2SBidItem, false).execute();
    }

    @Override
    public double getBiddingPrice() {
        // Scales the stored price by BidScore, or by 100 when the zone item is null or its score
        // is 0; e.g. a price of 1.25 gives 125.
        return (biddingResponse != null) ? biddingResponse.price * ((mBannerResponseItem != null && mBannerResponseItem.BidScore != 0) ? mBannerResponseItem.BidScore : 100) : 0;
    }

    @Override
    public void setBiddingPrice(double priceInUsd) {
        // Inverse of getBiddingPrice at score 100: an input of 125 stores 1.25.
        if (biddingResponse != null)
            biddingResponse.price = priceInUsd == 0 ? 0 : priceInUsd / 100d;
    }

    @Override
    public void sendWinNotice(double clearingPrice) {
        if (biddingResponse != null) {
            biddingResponse.sendBiddingNotice(clearingPrice, 0);
        }
    }

    @Override
    public void sendLossNotice(double clearingPrice, int lossReason) {
        // A timeout loss records code 13 for the zone even when no response was stored; the notice
        // itself needs a response.
        if (lossReason == PrineRelBiddingManager.LOSS_REASON_BID_TIMEOUT) {
            PrineRelImpressionManager.getInstance().setS2SBiddingData(13, mBannerResponseItem.ZoneId);
        }
        if (biddingResponse != null) {
            biddingResponse.sendBiddingNotice(clearingPrice, lossReason);
        }
    }

    @Override
    protected void destroyBanner() {
        // Replaces the bid item with a new empty one rather than null, and clearing the response
        // makes the price 0 and the notices do nothing.
        S2SBidItem = new S2SBidItem();
        biddingResponse = null;
    }

    @Override
    protected void destroyNative() {
        destroyBanner();
    }

    @Override
    protected void destroyNativeInstall() {
        destroyBanner();
    }
}
