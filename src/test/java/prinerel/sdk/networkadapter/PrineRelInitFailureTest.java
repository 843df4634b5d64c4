/*
 * Starts the SDK with a configuration in which S2SBIDDING still lists the four networks but none
 * of them has its own InitData. The test expects the S2SBIDDING init adapter to report one error,
 * mark itself failed, and then make a banner bid fail at once with "Bid init failed". The listener
 * is set on the manager's adapter before init, so it sees that init's outcome.
 */
package prinerel.sdk.networkadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK started with no init data for any network under S2SBIDDING.
 */
@RunWith(RobolectricTestRunner.class)
public class PrineRelInitFailureTest {

    @Test
    public void withoutInitDataS2SInitFailsAndBidsFailAtOnce() throws Exception {
        // Holds each callback in the order it arrives, so a size of one proves the adapter
        // answered exactly once.
        final ArrayList<String> outcomes = new ArrayList<>();
        PrineRelAdNetworkInitInterface s2s = PrineRelAdNetworkManager.getInstance().getInitAdapter("S2SBIDDING");
        s2s.setInitListener(new PrineRelInitializationListener() {
            @Override
            public void onInitialized() {
                outcomes.add("initialized");
            }

            @Override
            public void onError(String error) {
                outcomes.add("error");
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BidServerUrl is empty and no server runs here; configuration(..., false) removes
        // InitData from the four networks only.
        PrineRel.getInstance().init(activity, PrineRelS2sBiddingTest.APP_ID,
                new PrineRelConfiguration(PrineRelS2sBiddingTest.configuration("", false)));

        assertEquals(1, outcomes.size());
        assertEquals("error", outcomes.get(0));
        assertTrue(s2s.hasInitializationError);
        assertFalse(s2s.isInitAdNetworkCompletedSuccessfully);

        // Only the zone item is set, without setS2SNetworksData; the test expects the init failure
        // rather than the "none suitable" message seen in the other test.
        PrineRelS2sbiddingBannerAdapter adapter = new PrineRelS2sbiddingBannerAdapter();
        adapter.mBannerResponseItem = PrineRelS2sBiddingTest.placement("zone", "banner", 50, "banner", null, null);
        PrineRelS2sBiddingTest.Outcome outcome = new PrineRelS2sBiddingTest.Outcome();
        adapter.bid(outcome);
        // await fails the test if neither callback comes within 20 seconds.
        assertEquals("Bid init failed", outcome.await().failure);
    }
}
