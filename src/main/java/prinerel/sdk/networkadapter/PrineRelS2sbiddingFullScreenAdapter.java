/*
 * Server-to-server bidding adapter for full-screen ads: bid waits on the shared init adapter for
 * the bidding key, then runs a background bid request and keeps its response. That stored response
 * feeds the price, the load token and the win or loss notices. The destroy methods clear it, so
 * the getters fall back to 0 or null before a bid succeeds or after destruction.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelBiddingManager;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelImpressionManager;
import prinerel.sdk.interfaces.PrineRelBiddingInterface;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;
import prinerel.sdk.listener.PrineRelBiddingListener;
import prinerel.sdk.listener.PrineRelInitializationListener;
import prinerel.sdk.model.S2SBidItem;

public class PrineRelS2sbiddingFullScreenAdapter extends PrineRelFullScreenInterface
        implements PrineRelBiddingInterface {

    private S2SBidItem S2SBidItem;
    private PrineRelS2sBiddingManager.PrineRelS2SBiddingRequestResponse biddingResponse;
    private PrineRelS2sbiddingInitAdapter S2SBiddingInitAdapter;

    public void setS2SNetworksData(S2SBidItem S2SBidItem) {
        this.S2SBidItem = S2SBidItem;
    }

    @Override
    public S2SBidItem getS2SNetworkData() {
        return S2SBidItem;
    }

    @Override
    public void setBiddingLoadToken(String bidString) {

    }

    @Override
    public String getBiddingLoadToken() {
        // The ad markup from the last successful response serves as the load token; it is null
        // until a bid succeeds.
        return biddingResponse == null ? null : biddingResponse.adm;
    }

    @Override
    public void bid(final PrineRelBiddingListener biddingListener) {
        // The init adapter is shared per key, so its flags reflect initialization started
        // elsewhere.
        S2SBiddingInitAdapter = (PrineRelS2sbiddingInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("S2SBIDDING");
        if(!S2SBiddingInitAdapter.isInitAdNetworkCompletedSuccessfully) {
            if(S2SBiddingInitAdapter.hasInitializationError) {
                biddingListener.onFail("Bid init failed");
            }
            else {
                // While init is pending, the bid is parked on the listener and rerun in full once
                // init finishes, so it then reaches the request below.
                S2SBiddingInitAdapter.setInitListener(new PrineRelInitializationListener() {
                    @Override
                    public void onInitialized() {
                        bid(biddingListener);
                    }

                    @Override
                    public void onError(String s) {
                        biddingListener.onFail("Bid init failed : " + s);
                    }
                });
            }
            return;
        }
        // The response is stored before the price is reported because getBiddingPrice reads it.
        new PrineRelS2sbiddingInitAdapter.PrineRelBiddingBackgroundTask(mBannerResponseItem, new PrineRelS2sBiddingManager.PrineRelS2SBiddingListener() {
            @Override
            public void onSuccess(PrineRelS2sBiddingManager.PrineRelS2SBiddingRequestResponse s2SBiddingRequestResponse) {
                biddingResponse = s2SBiddingRequestResponse;
                biddingListener.onSuccess(getBiddingPrice());
            }

            @Override
            public void onFail(PrineRelS2sBiddingManager.PrineRelS2SBiddingError s2SBiddingError) {
                biddingListener.onFail(s2SBiddingError.message);
            }
        },S2SBidItem,false).execute();
    }

    @Override
    public double getBiddingPrice() {
        if(biddingResponse != null){
            // Scales the raw price by BidScore, or by 100 when the item is null or its score is 0;
            // e.g. a price of 1.5 with score 0 gives 150.
            return biddingResponse.price * (mBannerResponseItem != null && mBannerResponseItem.BidScore != 0 ? mBannerResponseItem.BidScore : 100);
        }
        return 0;
    }

    @Override
    public void setBiddingPrice(double firstPrice) {
        if(biddingResponse != null) {
            // Undoes the default factor of 100, so 150 becomes 1.5 and 0 stays 0; ignored before
            // any response exists.
            biddingResponse.price = firstPrice == 0 ? 0 : (firstPrice / 100);
        }
    }

    @Override
    public void sendWinNotice(double clearingPrice) {
        if(biddingResponse != null) {
            biddingResponse.sendBiddingNotice(clearingPrice, 0);
        }
    }

    @Override
    public void sendLossNotice(double clearingPrice, int lossReason) {
        // On a timeout loss, records the fixed code 13 with the zone id before the notice is sent.
        if(lossReason == PrineRelBiddingManager.LOSS_REASON_BID_TIMEOUT)
            PrineRelImpressionManager.getInstance().setS2SBiddingData(13, mBannerResponseItem.ZoneId);
        if(biddingResponse != null) {
            biddingResponse.sendBiddingNotice(clearingPrice, lossReason);
        }
    }

    @Override
    protected void destroyInterstitial() {
        // A fresh empty item replaces the old one instead of null; dropping the response makes
        // price 0 and token null again.
        S2SBidItem = new S2SBidItem();
        biddingResponse = null;
    }

    @Override
    protected void destroyVideo() {
        destroyInterstitial();
    }

}
