package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Gives the Facebook bidder token that S2S bid requests send as BuyerID.
 */
public class PrineRelFacebookBiddingManager {

    private static PrineRelFacebookBiddingManager instance;

    public static synchronized PrineRelFacebookBiddingManager getInstance() {
        if (instance == null) {
            instance = new PrineRelFacebookBiddingManager();
        }
        return instance;
    }

    /**
     * Reads the token on the calling thread, so it is called off the main thread.
     */
    public String getAudienceNetworkIdentityTokenForBackground() {
        return AudienceNetworkAds.getBidderToken(PrineRel.getInstance().getContext());
    }
}
