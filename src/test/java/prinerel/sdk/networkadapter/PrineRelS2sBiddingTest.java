/*
 * Runs the SDK's S2S bidding adapters end to end against a local HTTP bid server. Each run starts
 * that server with a per-network price table and points PrineRel's BidServerUrl at it. Each test
 * builds a banner or full-screen adapter with one placement per network and bids. It then checks
 * the price and load token returned, the JSON the server recorded and the zone events
 * PrineRelImpressionManager kept. Outcome turns the asynchronous bid callback into a blocking
 * wait. configuration, placement, APP_ID and Outcome are also used by PrineRelInitFailureTest.
 */
package prinerel.sdk.networkadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import prinerel.bidserver.PrineRelBidServer;
import prinerel.sdk.PrineRelBiddingManager;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.base.PrineRelGenericRequest;
import prinerel.sdk.base.PrineRelImpressionManager;
import prinerel.sdk.base.PrineRelPreferences;
import prinerel.sdk.interfaces.PrineRelBiddingInterface;
import prinerel.sdk.listener.PrineRelBiddingListener;
import prinerel.sdk.listener.PrineRelInitializationListener;
import prinerel.sdk.listener.PrinerelResponseListener;
import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.model.PrineRelServerException;
import prinerel.sdk.model.S2SBidItem;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK started as an app starts it, with four networks under S2SBIDDING, against the stand-in
 * bid server. Its singletons live for the whole process, so the first start is the one that
 * initializes the networks.
 */
@RunWith(RobolectricTestRunner.class)
public class PrineRelS2sBiddingTest {

    /**
     * The server reads this from the /bid/ path and keys its EI decryption with the first 16
     * characters, so it must be at least 16 long for the advertising ID to be read back.
     */
    static final String APP_ID = "prinerel-test-app-0001";
    /**
     * Set into PrineRelPreferences after every init; the banner test expects the server to decrypt
     * exactly this value from the request's EI.
     */
    static final String ADVERTISING_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /**
     * Static because the listener that counts into it is attached once for the whole process; the
     * first test expects exactly one onInitialized.
     */
    private static final AtomicInteger initializedCalls = new AtomicInteger();
    /**
     * Makes the listener attach only on the first start, which per the class comment is the one
     * that initializes the networks.
     */
    private static boolean started = false;

    /**
     * Replaced on every start; tearDown stops whichever instance is current.
     */
    private PrineRelBidServer server;

    /**
     * S2SBIDDING's InitData names the networks to bring up, in the order the first test expects
     * them back. Each network's own InitData holds its app ID; MINTEGRAL has an app ID and a key.
     * BidConfig values are what the banner test expects in the placements' Ext objects. With
     * withInitData false, only the four networks lose InitData; the S2SBIDDING list stays.
     */
    static JSONObject configuration(String serverUrl, boolean withInitData) throws Exception {
        JSONObject networks = new JSONObject()
                .put("S2SBIDDING", new JSONObject().put("InitData", new JSONArray(Arrays.asList("FACEBOOK", "ADCOLONY", "MINTEGRAL", "VUNGLE"))))
                .put("FACEBOOK", new JSONObject().put("InitData", new JSONArray(Arrays.asList("fb-app-1")))
                        .put("BidConfig", new JSONObject().put("AppId", "fb-publisher-1")))
                .put("ADCOLONY", new JSONObject().put("InitData", new JSONArray(Arrays.asList("app-ac-1")))
                        .put("BidConfig", new JSONObject().put("AppId", "app-ac-1")))
                .put("MINTEGRAL", new JSONObject().put("InitData", new JSONArray(Arrays.asList("118690", "mtg-key-1"))))
                .put("VUNGLE", new JSONObject().put("InitData", new JSONArray(Arrays.asList("vungle-app-1")))
                        .put("BidConfig", new JSONObject().put("PublisherID", "vungle-publisher-1")));
        if (!withInitData) {
            for (String network : Arrays.asList("FACEBOOK", "ADCOLONY", "MINTEGRAL", "VUNGLE")) {
                networks.getJSONObject(network).remove("InitData");
            }
        }
        // The banner test expects the request built from this configuration to carry Test, COPPA
        // and DoNotTrack all equal to 1.
        return new JSONObject().put("BidServerUrl", serverUrl).put("TestAds", true).put("UserChild", true)
                .put("PersonalizedAdForGDPR", true).put("PersonalizedAdForCCPA", false).put("Networks", networks);
    }

    /**
     * PlacementId is zoneId + "-" + network. For example, ("banner-zone", ..., "MINTEGRAL", ...)
     * gives "banner-zone-MINTEGRAL", which the server puts into the ADM that the tests compare
     * with the load token. A null network gives "zone-null".
     */
    static PrineRelBannerResponseItem placement(String zoneId, String zoneType, int zoneSize, String type, String network, String adSpaceId) {
        PrineRelBannerResponseItem item = new PrineRelBannerResponseItem();
        item.ZoneId = zoneId;
        item.ZoneType = zoneType;
        item.ZoneSize = zoneSize;
        item.Type = type;
        item.Network = network;
        item.PlacementId = zoneId + "-" + network;
        item.AdSpaceId = adSpaceId;
        return item;
    }

    /**
     * Keeps the given order, which the tests rely on when they read request placements by index.
     */
    private static S2SBidItem bidItem(PrineRelBannerResponseItem... placements) {
        S2SBidItem s2SBidItem = new S2SBidItem();
        s2SBidItem.Placements.addAll(Arrays.asList(placements));
        return s2SBidItem;
    }

    /**
     * Prices are in the server's units; the tests expect the adapters to report them times 100,
     * e.g. 0.85 becomes 85. A network left out of the map gets no price and is reported as timed
     * out.
     */
    private static Map<String, Double> prices(double facebook, double mintegral, double vungle) {
        Map<String, Double> prices = new HashMap<>();
        prices.put("FACEBOOK", facebook);
        prices.put("MINTEGRAL", mintegral);
        prices.put("VUNGLE", vungle);
        return prices;
    }

    /**
     * Stops the previous server first, so a test that calls start again does not leave the setUp
     * server listening. Init runs on every start so BidServerUrl always names the new port. The
     * advertising ID is set afterwards, before any bid is built.
     */
    private void start(Map<String, Double> prices) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new PrineRelBidServer(prices);
        String serverUrl = server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (!started) {
            started = true;
            // Attached before the first init so that this listener observes the outcome of that
            // init.
            PrineRelAdNetworkManager.getInstance().getInitAdapter("S2SBIDDING").setInitListener(new PrineRelInitializationListener() {
                @Override
                public void onInitialized() {
                    initializedCalls.incrementAndGet();
                }

                @Override
                public void onError(String error) {
                }
            });
        }
        PrineRel.getInstance().init(activity, APP_ID, new PrineRelConfiguration(configuration(serverUrl, true)));
        PrineRelPreferences.getInstance().setAdvId(ADVERTISING_ID);
    }

    /**
     * With these prices MINTEGRAL (0.85) beats FACEBOOK (0.5) and VUNGLE (0.2), so a banner bid
     * over all networks is expected to be won by MINTEGRAL at 85.
     */
    @Before
    public void setUp() throws Exception {
        // ADCOLONY is left out of the table: the server reports it as timed out.
        start(prices(0.5, 0.85, 0.2));
    }

    /**
     * Stops the server of the latest start, including one a test started itself.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the one outcome of a bid.
     */
    static class Outcome implements PrineRelBiddingListener {
        /**
         * Count of one: the first of onSuccess or onFail releases await. The fields are written
         * before countDown, so the waiting thread sees them.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Boxed so that it stays null when the bid fails.
         */
        Double price;
        String failure;

        @Override
        public void onSuccess(double price) {
            this.price = price;
            done.countDown();
        }

        @Override
        public void onFail(String message) {
            failure = message;
            done.countDown();
        }

        /**
         * Returns this so that a call can be chained straight into reading price or failure.
         */
        Outcome await() throws InterruptedException {
            assertTrue("no bid outcome", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Blocks the test thread until the adapter calls back, for at most 20 seconds.
     */
    private static Outcome bid(PrineRelBiddingInterface adapter) throws InterruptedException {
        Outcome outcome = new Outcome();
        adapter.bid(outcome);
        return outcome.await();
    }

    /**
     * Builds the zone item with no network plus five network placements, including UNKNOWN. The
     * banner test expects UNKNOWN to be left out, so four placements reach the server. MINTEGRAL's
     * "118690:mtg-unit" is expected to arrive as AdspaceID "mtg-unit".
     */
    private PrineRelS2sbiddingBannerAdapter bannerAdapter(String zoneId) {
        PrineRelS2sbiddingBannerAdapter adapter = new PrineRelS2sbiddingBannerAdapter();
        adapter.mBannerResponseItem = placement(zoneId, "banner", 50, "banner", null, null);
        adapter.setS2SNetworksData(bidItem(
                placement(zoneId, "banner", 50, "banner", "FACEBOOK", "fb-space"),
                placement(zoneId, "banner", 50, "banner", "ADCOLONY", "ac-space"),
                placement(zoneId, "banner", 50, "banner", "MINTEGRAL", "118690:mtg-unit"),
                placement(zoneId, "banner", 50, "banner", "VUNGLE", "vungle-space"),
                placement(zoneId, "banner", 50, "banner", "UNKNOWN", "unknown-space")));
        return adapter;
    }

    /**
     * Notices, and the zone event that a bid records after sending, arrive on other threads.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms up to 200 times, about 10 seconds, and then returns without failing;
        // the caller's assertions report a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Uses the adapter held by the manager, which the first start initialized. getMintegralAppId
     * is expected to be the first entry of MINTEGRAL's InitData, "118690".
     */
    @Test
    public void startInitializesEveryNetworkAndTellsTheWaitingListenerOnce() {
        PrineRelS2sbiddingInitAdapter s2s = (PrineRelS2sbiddingInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("S2SBIDDING");

        assertTrue(s2s.isInitAdNetworkCompletedSuccessfully);
        assertFalse(s2s.hasInitializationError);
        assertEquals(1, initializedCalls.get());
        assertEquals(Arrays.asList("FACEBOOK", "ADCOLONY", "MINTEGRAL", "VUNGLE"), s2s.getInitializedAdNetworks());
        assertNotNull(s2s.getMintegralBuyerId());
        assertEquals("118690", s2s.getMintegralAppId());
        assertNotNull(s2s.getVungleBidToken());
        assertEquals("vungle-app-1", s2s.getVungleAppId());
        assertNotNull(s2s.getAdcolonyCollectSignals());
        assertNotNull(s2s.getAdcolonyVersion());
        assertFalse(s2s.getFacebookBuyerIdBackground().isEmpty());
    }

    @Test
    public void oneUsableNetworkIsEnoughAndNoneFails() {
        // NOT_CONFIGURED has no entry in the configuration; the test expects it skipped and VUNGLE
        // alone to count as success.
        PrineRelS2sbiddingInitAdapter oneUsable = new PrineRelS2sbiddingInitAdapter();
        oneUsable.initialize(PrineRel.getInstance().getActivity(), new String[]{"NOT_CONFIGURED", "VUNGLE"});
        assertTrue(oneUsable.isInitAdNetworkCompletedSuccessfully);
        assertEquals(Arrays.asList("VUNGLE"), oneUsable.getInitializedAdNetworks());

        // A list with only an unknown name, an empty list and null must all fail, set
        // hasInitializationError and pass a message to onError.
        for (String[] initData : new String[][]{{"NOT_CONFIGURED"}, {}, null}) {
            PrineRelS2sbiddingInitAdapter noneUsable = new PrineRelS2sbiddingInitAdapter();
            final String[] error = new String[1];
            noneUsable.setInitListener(new PrineRelInitializationListener() {
                @Override
                public void onInitialized() {
                }

                @Override
                public void onError(String message) {
                    error[0] = message;
                }
            });
            noneUsable.initialize(PrineRel.getInstance().getActivity(), initData);
            assertFalse(noneUsable.isInitAdNetworkCompletedSuccessfully);
            assertTrue(noneUsable.hasInitializationError);
            assertNotNull(error[0]);
        }
    }

    /**
     * FACEBOOK, MINTEGRAL and VUNGLE have prices and ADCOLONY times out, so MINTEGRAL wins at
     * 0.85, reported as 85. The load token is the server's ADM for the winning placement, and the
     * zone item is expected to record the winning network in S2SNetwork.
     */
    @Test
    public void bannerBidGetsTheWinningPriceAndTheServerGetsTheRequest() throws Exception {
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("banner-zone");

        Outcome outcome = bid(adapter);

        assertNull(outcome.failure);
        assertEquals(85, outcome.price, 1e-9);
        assertEquals("<ad network=\"MINTEGRAL\" placement=\"banner-zone-MINTEGRAL\"/>", adapter.getBiddingLoadToken());
        assertEquals("MINTEGRAL", adapter.mBannerResponseItem.S2SNetwork);

        // Index 0 is this test's bid, because setUp started a fresh server that has recorded
        // nothing else.
        JSONObject request = server.getBidRequests().get(0);
        assertEquals("prinerel.sdk", request.getJSONObject("App").getString("Bundle"));
        assertEquals("phone", request.getJSONObject("Device").getString("Type"));
        assertEquals(1, request.getInt("COPPA"));
        assertEquals(1, request.getInt("DoNotTrack"));
        assertEquals(1, request.getInt("Test"));
        assertEquals(ADVERTISING_ID, server.getAdvertisingIds().get(0));
        JSONArray placements = request.getJSONArray("Placements");
        // Four, not five: UNKNOWN is dropped, and the rest keep bidItem's order of FACEBOOK,
        // ADCOLONY, MINTEGRAL and VUNGLE.
        assertEquals(4, placements.length());
        assertEquals("fb-publisher-1", placements.getJSONObject(0).getJSONObject("Ext").getString("PublisherID"));
        assertEquals("app-ac-1", placements.getJSONObject(1).getJSONObject("Ext").getString("AppId"));
        assertEquals("mtg-unit", placements.getJSONObject(2).getString("AdspaceID"));
        assertEquals("vungle-publisher-1", placements.getJSONObject(3).getJSONObject("Ext").getString("PublisherID"));
        assertEquals("banner", placements.getJSONObject(3).getString("AdFormat"));
    }

    /**
     * A fullscreen zone of Type "video" is expected to give every placement the AdFormat
     * "rewarded_video". FACEBOOK at 0.5 beats VUNGLE at 0.2, so the price is 50.
     */
    @Test
    public void rewardedVideoBidGoesThroughTheFullScreenAdapter() throws Exception {
        PrineRelS2sbiddingFullScreenAdapter adapter = new PrineRelS2sbiddingFullScreenAdapter();
        adapter.mBannerResponseItem = placement("video-zone", "fullscreen", 0, "video", null, null);
        adapter.setS2SNetworksData(bidItem(
                placement("video-zone", "fullscreen", 0, "video", "FACEBOOK", "fb-video"),
                placement("video-zone", "fullscreen", 0, "video", "VUNGLE", "vungle-video")));

        Outcome outcome = bid(adapter);

        assertEquals(50, outcome.price, 1e-9);
        assertEquals("<ad network=\"FACEBOOK\" placement=\"video-zone-FACEBOOK\"/>", adapter.getBiddingLoadToken());
        JSONArray placements = server.getBidRequests().get(0).getJSONArray("Placements");
        assertEquals("rewarded_video", placements.getJSONObject(0).getString("AdFormat"));
        assertEquals("rewarded_video", placements.getJSONObject(1).getString("AdFormat"));
    }

    @Test
    public void winAndTimeoutLossNoticesReachTheServer() throws Exception {
        PrineRelS2sbiddingBannerAdapter winner = bannerAdapter("win-zone");
        bid(winner);
        // Its own auction is won by VUNGLE at 0.2; it is the loser only because a loss notice is
        // sent for it.
        PrineRelS2sbiddingFullScreenAdapter loser = new PrineRelS2sbiddingFullScreenAdapter();
        loser.mBannerResponseItem = placement("loss-zone", "fullscreen", 0, "banner", null, null);
        loser.setS2SNetworksData(bidItem(placement("loss-zone", "fullscreen", 0, "banner", "VUNGLE", "vungle-int")));
        bid(loser);

        // The best other platform (FACEBOOK, 0.5) is above the given 0.3.
        winner.sendWinNotice(0.3);
        loser.sendLossNotice(0.9, PrineRelBiddingManager.LOSS_REASON_BID_TIMEOUT);

        // Notices are sent on other threads and may arrive in either order, so the win notice is
        // the one found by LossCode 0.
        waitFor(() -> server.getNotices().size() == 2);
        List<JSONObject> notices = server.getNotices();
        assertEquals(2, notices.size());
        JSONObject win = notices.get(0).getInt("LossCode") == 0 ? notices.get(0) : notices.get(1);
        JSONObject loss = win == notices.get(0) ? notices.get(1) : notices.get(0);
        assertEquals(0.5, win.getDouble("Price"), 1e-9);
        assertEquals(PrineRelBiddingManager.LOSS_REASON_BID_TIMEOUT, loss.getInt("LossCode"));
        assertEquals(0.9, loss.getDouble("Price"), 1e-9);
        // The loss notice is expected to carry the price and code given to sendLossNotice
        // unchanged. It is also expected to add event 13 to the loss zone's data.
        assertTrue(PrineRelImpressionManager.getInstance().getS2SBiddingData("loss-zone").contains(13));
    }

    /**
     * FACEBOOK's 0.5 is expected to be stored as 50.0 cents with BidScore 100. ADCOLONY, which
     * timed out, gets events 11 and 13 where FACEBOOK gets 11 and 14.
     */
    @Test
    public void zoneEventsAndTheAuctionReportAreKept() throws Exception {
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("report-zone");
        bid(adapter);

        final PrineRelImpressionManager impressions = PrineRelImpressionManager.getInstance();
        // The zone events are written after the bid completes, on another thread, so the test
        // waits for event 11 before checking.
        waitFor(() -> impressions.getS2SBiddingData("report-zone").contains(11));
        assertTrue(impressions.getS2SBiddingData("report-zone").containsAll(Arrays.asList(11, 14)));
        assertEquals(Arrays.asList(11, 14), impressions.getPlacementBidData("report-zone-FACEBOOK"));
        assertEquals(Arrays.asList(11, 13), impressions.getPlacementBidData("report-zone-ADCOLONY"));
        PrineRelBannerResponseItem facebook = adapter.getS2SNetworkData().Placements.get(0);
        assertEquals(50.0, facebook.BiddingPriceFromNetworkInCent, 1e-9);
        assertEquals(100, facebook.BidScore);
    }

    /**
     * The test expects getBiddingPrice to give the set price times BidScore / 100: 85 × 120 / 100
     * = 102. destroy is expected to clear the token, the placements and the price.
     */
    @Test
    public void setPriceUndoesTheScalingAndDestroyResets() throws Exception {
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("price-zone");
        bid(adapter);

        adapter.setBiddingPrice(85);
        adapter.mBannerResponseItem.BidScore = 120;
        assertEquals(102, adapter.getBiddingPrice(), 1e-9);

        adapter.destroy();
        assertNull(adapter.getBiddingLoadToken());
        assertTrue(adapter.getS2SNetworkData().Placements.isEmpty());
        assertEquals(0, adapter.getBiddingPrice(), 1e-9);
    }

    @Test
    public void placementFormatsFollowZoneTypeTypeAndSize() throws Exception {
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("format-zone");
        // Replaces the five placements from bannerAdapter, since only three reach the server.
        adapter.setS2SNetworksData(bidItem(
                placement("format-zone", "banner", 50, "native", "FACEBOOK", "fb"),
                placement("format-zone", "banner", 250, "banner", "ADCOLONY", "ac"),
                placement("format-zone", "fullscreen", 0, "banner", "MINTEGRAL", "mtg"),
                placement("format-zone", "banner", 90, "banner", "VUNGLE", "vungle")));
        bid(adapter);

        JSONArray placements = server.getBidRequests().get(0).getJSONArray("Placements");
        // VUNGLE at size 90 is expected to be dropped. Zone type "native" gives "native", size 250
        // gives "mpu" and a fullscreen zone gives "interstitial".
        assertEquals(3, placements.length());
        assertEquals("native", placements.getJSONObject(0).getString("AdFormat"));
        assertEquals("mpu", placements.getJSONObject(1).getString("AdFormat"));
        assertEquals("interstitial", placements.getJSONObject(2).getString("AdFormat"));

        PrineRelS2sbiddingBannerAdapter unsuitable = bannerAdapter("unsuitable-zone");
        unsuitable.setS2SNetworksData(bidItem(placement("unsuitable-zone", "banner", 90, "banner", "VUNGLE", "vungle")));
        // With no suitable placement the bid fails before sending, so the server still holds only
        // the first request.
        assertEquals("None of the AdNetwork adapters are suitable for bidding ..!", bid(unsuitable).failure);
        assertEquals(1, server.getBidRequests().size());
    }

    @Test
    public void noBidAndThrottledZoneFail() throws Exception {
        // All prices 0 and ADCOLONY absent, so the server answers Result "0" with an empty ADM.
        start(prices(0, 0, 0));
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("zero-zone");

        // The test expects the failure message, a null load token and event 5 in the zone's data.
        assertEquals("no bid - price is 0", bid(adapter).failure);
        assertNull(adapter.getBiddingLoadToken());
        assertTrue(PrineRelImpressionManager.getInstance().getS2SBiddingData("zero-zone").contains(5));

        // A second bid on the same zone is refused without a request, so the server count stays at
        // 1; the message ends after the colon as shown.
        assertEquals("Too many S2S bidding request for zone : ", bid(adapter).failure);
        assertEquals(1, server.getBidRequests().size());
    }

    @Test
    public void unreachableServerFailsTheBidAndANonJsonAnswerCarriesItsCode() throws Exception {
        server.stop();
        PrineRelS2sbiddingBannerAdapter adapter = bannerAdapter("error-zone");
        // The connection fails, and the test expects some failure message and event 18 in the
        // zone's data.
        assertNotNull(bid(adapter).failure);
        assertTrue(PrineRelImpressionManager.getInstance().getS2SBiddingData("error-zone").contains(18));

        start(prices(0.5, 0.85, 0.2));
        final CountDownLatch answered = new CountDownLatch(1);
        final Exception[] error = new Exception[1];
        // The server's notice handler answers 200 with an empty body. That is not JSON, so the
        // test expects onError with a PrineRelServerException carrying code 200.
        new PrineRelGenericRequest(PrineRelGenericRequest.RequestType.BIDDING_SSV_NOTIF, "auction/some-auction", new PrinerelResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                answered.countDown();
            }

            @Override
            public void onError(String message, Exception ex) {
                error[0] = ex;
                answered.countDown();
            }
        }).go("{\"LossCode\": 0, \"Price\": 1.0}");
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        assertEquals(200, ((PrineRelServerException) error[0]).ServerResponseCode);
    }
}
