package prinerel.sdk.model;

import java.util.ArrayList;

/**
 * The placements of a zone that take part in one S2S bid.
 */
public class S2SBidItem {
    public ArrayList<PrineRelBannerResponseItem> Placements = new ArrayList<>();
}
