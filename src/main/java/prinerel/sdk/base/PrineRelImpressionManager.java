/*
 * Records and logs the integer bid events reported for each zone and for each placement, in
 * arrival order. The events sit in two maps, one keyed by zone ID and one by placement ID. Every
 * method locks the singleton, so events from several threads are not lost. Readers get copies,
 * never the stored lists.
 */
package prinerel.sdk.base;

import prinerel.sdk.model.PrineRelBannerResponseItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps and logs the bid events of each zone and of each placement.
 */
public class PrineRelImpressionManager {

    private static PrineRelImpressionManager instance;
    private final HashMap<String, ArrayList<Integer>> zoneEvents = new HashMap<>();
    private final HashMap<String, ArrayList<Integer>> placementEvents = new HashMap<>();

    public static synchronized PrineRelImpressionManager getInstance() {
        if (instance == null) {
            instance = new PrineRelImpressionManager();
        }
        return instance;
    }

    public synchronized void setS2SBiddingData(int event, String zoneId) {
        PrineRelLog.i("S2S bidding event " + event + " for zone " + zoneId);
        keep(zoneEvents, zoneId, event);
    }

    /**
     * A null placement is ignored.
     */
    public synchronized void setPlacementBidData(int event, PrineRelBannerResponseItem placement) {
        if (placement == null) {
            return;
        }
        PrineRelLog.i("Bid event " + event + " for placement " + placement.PlacementId + " of " + placement.Network
                + " : " + placement.BiddingPriceFromNetworkInCent + " cents");
        keep(placementEvents, placement.PlacementId, event);
    }

    public synchronized ArrayList<Integer> getS2SBiddingData(String zoneId) {
        return copy(zoneEvents.get(zoneId));
    }

    public synchronized ArrayList<Integer> getPlacementBidData(String placementId) {
        return copy(placementEvents.get(placementId));
    }

    /**
     * Creates a zone's or placement's list on its first event and keeps repeats, so events 1, 1, 3
     * give [1, 1, 3].
     */
    private static void keep(HashMap<String, ArrayList<Integer>> events, String id, int event) {
        ArrayList<Integer> list = events.get(id);
        if (list == null) {
            list = new ArrayList<>();
            events.put(id, list);
        }
        list.add(event);
    }

    /**
     * An unknown ID yields an empty new list, and the copy keeps callers from changing the stored
     * events.
     */
    private static ArrayList<Integer> copy(ArrayList<Integer> events) {
        return events == null ? new ArrayList<Integer>() : new ArrayList<>(events);
    }
}
