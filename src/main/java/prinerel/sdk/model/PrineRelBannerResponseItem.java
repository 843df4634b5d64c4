package prinerel.sdk.model;

/**
 * One placement of a zone, and the zone it belongs to.
 */
public class PrineRelBannerResponseItem {
    public String ZoneId;
    public String ZoneType;
    public int ZoneSize;
    public String Type;
    public String Network;
    public String PlacementId;
    public String AdSpaceId;
    public String S2SNetwork;
    public int BidScore;
    public double BiddingPriceFromNetworkInCent;
}
