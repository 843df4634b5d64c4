/*
 * Runs the whole S2S bidding flow in one Robolectric test. It sets up a bid server with one price
 * per network and a configuration naming four networks plus S2SBIDDING. It creates a banner and a
 * rewarded-video bidding adapter with one placement per network. It then sends a win notice for
 * the banner and a timeout loss for the video, and destroys both. Results are only printed, not
 * asserted.
 */
package prinerel.sdk.example;

import prinerel.bidserver.PrineRelBidServer;
import prinerel.sdk.PrineRelBiddingManager;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.base.PrineRelPreferences;
import prinerel.sdk.interfaces.PrineRelBiddingInterface;
import prinerel.sdk.listener.PrineRelBiddingListener;
import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.model.S2SBidItem;
import prinerel.sdk.networkadapter.PrineRelS2sbiddingBannerAdapter;
import prinerel.sdk.networkadapter.PrineRelS2sbiddingFullScreenAdapter;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example app: starts the stand-in bid server and the SDK with four networks, bids for a banner
 * zone and a rewarded-video zone, sends a win and a timeout-loss notice, and destroys both adapters.
 * Run it with: mvn test -Dtest=S2sBiddingExample
 */
@RunWith(RobolectricTestRunner.class)
public class S2sBiddingExample {

    /**
     * The network keys exactly as they appear in the configuration; the same array fills the
     * S2SBIDDING InitData and drives the placement loop.
     */
    private static final String[] NETWORKS = {"FACEBOOK", "ADCOLONY", "MINTEGRAL", "VUNGLE"};

    @Test
    public void run() throws Exception {
        Map<String, Double> prices = new HashMap<>();
        prices.put("FACEBOOK", 1.2);
        prices.put("ADCOLONY", 0.4);
        prices.put("MINTEGRAL", 0.9);
        prices.put("VUNGLE", 1.5);
        // start returns the server's address, which the configuration below uses as BidServerUrl.
        PrineRelBidServer server = new PrineRelBidServer(prices);
        String serverUrl = server.start();

        // What the app hands in: the networks' init data and bid configs, consent, and the bid server.
        JSONObject networks = new JSONObject()
                .put("S2SBIDDING", new JSONObject().put("InitData", new JSONArray(NETWORKS)))
                .put("FACEBOOK", new JSONObject().put("InitData", new JSONArray(new String[]{"example-fb-app"}))
                        .put("BidConfig", new JSONObject().put("AppId", "example-fb-publisher")))
                .put("ADCOLONY", new JSONObject().put("InitData", new JSONArray(new String[]{"example-adcolony-app"}))
                        .put("BidConfig", new JSONObject().put("AppId", "example-adcolony-app")))
                .put("MINTEGRAL", new JSONObject().put("InitData", new JSONArray(new String[]{"example-mtg-app", "example-mtg-key"})))
                .put("VUNGLE", new JSONObject().put("InitData", new JSONArray(new String[]{"example-vungle-app"}))
                        .put("BidConfig", new JSONObject().put("PublisherID", "example-vungle-publisher")));
        // UserChild and TestAds are left out and so read as false; MINTEGRAL has no BidConfig, so
        // getBidConfig("MINTEGRAL") returns null.
        JSONObject configuration = new JSONObject().put("BidServerUrl", serverUrl)
                .put("PersonalizedAdForGDPR", true).put("PersonalizedAdForCCPA", true).put("Networks", networks);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init calls initNetwork for every key under Networks, S2SBIDDING included, and skips any
        // network whose adapter class cannot be loaded. The app ID has 19 characters, more than
        // the 16 that the init comment asks for.
        PrineRel.getInstance().init(activity, "example-app-id-0001", new PrineRelConfiguration(configuration));
        // Must come after init, because the preferences are opened through the context that init
        // sets.
        PrineRelPreferences.getInstance().setAdvId("6f2c9c4e-1b7a-4d3e-9a51-0c8e2b7d4f10");

        PrineRelS2sbiddingBannerAdapter banner = new PrineRelS2sbiddingBannerAdapter();
        // The zone item itself has no network, so zone gives it PlacementId example-banner-null
        // and AdSpaceId space-null.
        banner.mBannerResponseItem = zone("example-banner", "banner", 50, "banner", null);
        // Set before the loop, which adds the per-network placements to the item that
        // getS2SNetworkData returns.
        banner.setS2SNetworksData(new S2SBidItem());
        PrineRelS2sbiddingFullScreenAdapter video = new PrineRelS2sbiddingFullScreenAdapter();
        video.mBannerResponseItem = zone("example-video", "fullscreen", 0, "video", null);
        video.setS2SNetworksData(new S2SBidItem());
        for (String network : NETWORKS) {
            // Each network gets one placement per zone, for example PlacementId
            // example-banner-FACEBOOK with AdSpaceId space-FACEBOOK.
            banner.getS2SNetworkData().Placements.add(zone("example-banner", "banner", 50, "banner", network));
            video.getS2SNetworkData().Placements.add(zone("example-video", "fullscreen", 0, "video", network));
        }

        // The two bids run one after the other, each waiting up to 20 seconds.
        bid("banner", banner);
        bid("rewarded video", video);

        banner.sendWinNotice(0.8);
        video.sendLossNotice(0.7, PrineRelBiddingManager.LOSS_REASON_BID_TIMEOUT);
        // Polls at most 100 times at 50 ms, 5 seconds in all, until the server holds both notices,
        // and then prints whatever arrived.
        for (int i = 0; i < 100 && server.getNotices().size() < 2; i++) {
            Thread.sleep(50);
        }
        System.out.println("Notices the server received: " + server.getNotices());

        banner.destroy();
        video.destroy();
        System.out.println("After destroy: banner load token " + banner.getBiddingLoadToken() + ", video load token " + video.getBiddingLoadToken());
        server.stop();
    }

    private static PrineRelBannerResponseItem zone(String zoneId, String zoneType, int zoneSize, String type, String network) {
        PrineRelBannerResponseItem item = new PrineRelBannerResponseItem();
        item.ZoneId = zoneId;
        item.ZoneType = zoneType;
        item.ZoneSize = zoneSize;
        item.Type = type;
        item.Network = network;
        item.PlacementId = zoneId + "-" + network;
        item.AdSpaceId = "space-" + network;
        return item;
    }

    /**
     * The latch opens on either outcome; on timeout await returns false, which is ignored, so a
     * bid that never answers only costs 20 seconds.
     */
    private static void bid(final String name, final PrineRelBiddingInterface adapter) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        adapter.bid(new PrineRelBiddingListener() {
            @Override
            public void onSuccess(double price) {
                System.out.println(name + " bid: price " + price + ", load token " + adapter.getBiddingLoadToken());
                done.countDown();
            }

            @Override
            public void onFail(String message) {
                System.out.println(name + " bid failed: " + message);
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);
    }
}
