/*
 * Initializes the server-to-server bidding network by starting each listed sub-network and folding
 * their outcomes into one success or failure for its own init listeners. Synchronous completions
 * and callbacks both go through one counter, and the verdict from checkInitialization comes only
 * once the loop over the input has ended and no network is pending; one success is enough. For
 * some networks it copies version-gated bidding values from their init adapters, which callers
 * read through the getters. A static background task runs one bid request off the main thread.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;
import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.model.S2SBidItem;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

public class PrineRelS2sbiddingInitAdapter extends PrineRelAdNetworkInitInterface {
    /**
     * Keys whose init adapter existed without an init error; a key is removed again if its init
     * later fails through the listener.
     */
    private ArrayList<String> initializedAdNetworks = new ArrayList<>();

    /**
     * Filled by the set...Values methods from other networks' init adapters; each stays null
     * unless that adapter's version check passes.
     */
    private String vungleAppId;
    private String vungleBidToken;
    private String vungleSDKVersion;
    private String adcolonyVersion;
    private String adcolonyCollectSignals;
    private String mintegralVersion;
    private String mintegralAppId;
    private String mintegralBuyerId;

    public PrineRelS2sbiddingInitAdapter() {
        super(true, 0, 14,
                true, new String[]{"banner_banner", "fullscreen_banner", "fullscreen_video"});
    }

    /**
     * Count of networks whose init result is still awaited; raised per accepted key and lowered by
     * initialisationCompleted.
     */
    private int waitingInitCount = 0;
    /**
     * Becomes true on the first successful network and is never reset.
     */
    private boolean hasSucceededInitResponse = false;
    /**
     * Holds back the verdict until every key has been counted, so a network that finishes
     * synchronously mid-loop cannot bring the count to 0 and report early.
     */
    private boolean loopCompleted = false;

    @Override
    public void initialize(Activity activity, String[] initData) {

        // Marks this adapter as started before any network is touched.
        setAsInitialized();
        if (initData != null) {
            if (initData.length <= 0) {
                // We do not need to wait
            } else {
                for (final String adn : initData) {
                    // A null adapter or one already in error counts as failed and is neither
                    // awaited nor listed.
                    PrineRelAdNetworkInitInterface abstractInitAdapter = PrineRel.getInstance().getConfiguration().initNetwork(adn);
                    boolean adnInitFailed = true;
                    if (abstractInitAdapter != null && !abstractInitAdapter.hasInitializationError) {
                        adnInitFailed = false;
                        // Counted before the branch, so an already-finished network lowers it
                        // straight back; e.g. key A done and key B pending leave the count at 1
                        // when the loop ends, and B's callback then brings it to 0 and reports
                        // success.
                        waitingInitCount++;
                        if (adn.equals("FACEBOOK")) {
                            if (abstractInitAdapter.isInitAdNetworkCompletedSuccessfully) {
                                initialisationCompleted(false);
                            } else {
                                abstractInitAdapter.setInitListener(new PrineRelInitializationListener() {

                                    @Override
                                    public void onInitialized() {
                                        initialisationCompleted(false);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        // Failure drops the key from the list and lowers the count
                                        // without marking success.
                                        initializedAdNetworks.remove(adn);
                                        initialisationCompleted(true);
                                    }
                                });
                            }
                        }
                        else if (adn.equals("ADCOLONY")) {
                            if (!abstractInitAdapter.isInitAdNetworkCompletedSuccessfully) {
                                abstractInitAdapter.setInitListener(new PrineRelInitializationListener() {
                                    @Override
                                    public void onInitialized() {
                                       // Values are copied only after this network finishes
                                       // initializing, since they come from its init adapter.
                                       setAdcolonyValues();
                                        initialisationCompleted(false);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        initializedAdNetworks.remove(adn);
                                        initialisationCompleted(true);
                                    }
                                });
                            }
                            else {
                                setAdcolonyValues();
                                initialisationCompleted(false);
                            }
                        }
                        else if (adn.equals("MINTEGRAL")) {
                            if (!abstractInitAdapter.isInitAdNetworkCompletedSuccessfully) {
                                abstractInitAdapter.setInitListener(new PrineRelInitializationListener() {
                                    @Override
                                    public void onInitialized() {
                                        setMintegralValues();
                                        initialisationCompleted(false);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        initializedAdNetworks.remove(adn);
                                        initialisationCompleted(true);
                                    }
                                });
                            }
                            else {
                                setMintegralValues();
                                initialisationCompleted(false);
                            }
                        }
                        else if (adn.equals("VUNGLE")) {
                            if (!abstractInitAdapter.isInitAdNetworkCompletedSuccessfully) {
                                abstractInitAdapter.setInitListener(new PrineRelInitializationListener() {
                                    @Override
                                    public void onInitialized() {
                                        setVungleValues();
                                        initialisationCompleted(false);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        initializedAdNetworks.remove(adn);
                                        initialisationCompleted(true);
                                    }
                                });
                            }
                            else {
                                setVungleValues();
                                initialisationCompleted(false);
                            }
                        }
                        else {
                            // Keys without their own branch count as completed successfully at
                            // once.
                            initialisationCompleted(false);
                        }
                    }
                    if(!adnInitFailed) {
                        initializedAdNetworks.add(adn);
                    }
                }
            }
        }

        // With null or empty init data nothing is awaited, so this check reports failure right
        // away, and the empty-list test below reports it too.
        loopCompleted = true;
        checkInitialization();
        // Also covers the case where every key was rejected, which leaves the list empty.
        if(initializedAdNetworks.size() <= 0) {
            sendFailToInitListeners();
        }
    }

    private void initialisationCompleted(boolean failed) {
        // Once any network succeeds the flag stays true, so a later failure cannot turn the result
        // into failure.
        hasSucceededInitResponse = hasSucceededInitResponse || !failed;
        waitingInitCount--;
        checkInitialization();
    }

    private void checkInitialization() {
        // Reports only when the loop is over and nothing is pending; this may happen inside
        // initialize or later inside a network's callback.
        if (loopCompleted && waitingInitCount <= 0) {
            if (hasSucceededInitResponse) {
                isInitAdNetworkCompletedSuccessfully = true;
                sendSuccessToInitListeners();

            } else {
                // something went wrong
                sendFailToInitListeners();
            }
        }
    }

    public void setAdcolonyValues() {
        PrineRelAdcolonyInitAdapter adcolonyInitAdapter = (PrineRelAdcolonyInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("ADCOLONY");
        String adcolonyAdapterVersion = adcolonyInitAdapter.getAdapterVersion();
        // Copies the values only when the adapter version's text from index 2 on parses to a
        // number above 21; e.g. a tail of 25 passes, 21 does not.
        if(adcolonyAdapterVersion != null && adcolonyAdapterVersion.length() > 3 && Integer.parseInt(adcolonyAdapterVersion.substring(2)) > 21 ){
            adcolonyCollectSignals = adcolonyInitAdapter.collectSignals;
            adcolonyVersion = adcolonyInitAdapter.version;
        }
    }

    public void setMintegralValues() {
        // Exceptions from the lookup, cast or parse are printed and swallowed, leaving the fields
        // unchanged.
        try {
            PrineRelMintegralInitAdapter mintegralInitAdapter = (PrineRelMintegralInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("MINTEGRAL");
            String mintegralAdapterVersion = mintegralInitAdapter.getAdapterVersion();
            if(mintegralAdapterVersion != null && mintegralAdapterVersion.length() > 3 && Integer.parseInt(mintegralAdapterVersion.substring(2)) > 21 ){
                mintegralAppId = mintegralInitAdapter.appId;
                mintegralBuyerId = mintegralInitAdapter.buyerId;
                mintegralVersion = mintegralInitAdapter.version;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setVungleValues() {
        try {
            PrineRelVungleInitAdapter vungleInitAdapter = (PrineRelVungleInitAdapter) PrineRelAdNetworkManager.getInstance().getInitAdapter("VUNGLE");
            String vungleAdapterVersion = vungleInitAdapter.getAdapterVersion();
            // Same version gate as above: the text from index 2 must parse above 21.
            if(vungleAdapterVersion != null && vungleAdapterVersion.length() > 3 && Integer.parseInt(vungleAdapterVersion.substring(2)) > 21 ){
                vungleBidToken = vungleInitAdapter.superToken;
                vungleAppId = vungleInitAdapter.appId;
                vungleSDKVersion = vungleInitAdapter.getVersion();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so callers see later removals.
     */
    public ArrayList<String> getInitializedAdNetworks() {
        return initializedAdNetworks;
    }

    public String getFacebookBuyerIdBackground() {
        // Returns the identity token only when this network's adapter version, read from index 2,
        // parses above 22; otherwise an empty string.
        if(Integer.parseInt(PrineRelAdNetworkManager.getInstance().getInitAdapter("FACEBOOK").getAdapterVersion().substring(2)) > 22)
            return PrineRelFacebookBiddingManager.getInstance().getAudienceNetworkIdentityTokenForBackground();
        return "";
    }

    public String getVungleBidToken() {
        return vungleBidToken;
    }

    public String getVungleSDKVersion() {
        return vungleSDKVersion;
    }

    public String getVungleAppId() {
        return vungleAppId;
    }

    public String getAdcolonyCollectSignals() {
        return adcolonyCollectSignals;
    }

    public String getAdcolonyVersion() {
        return adcolonyVersion;
    }

    public String getMintegralBuyerId() {
        return mintegralBuyerId;
    }

    public String getMintegralAppId() {
        return mintegralAppId;
    }

    public String getMintegralVersion() {
        return mintegralVersion;
    }

    /**
     * Runs one bid request in doInBackground; the caller's listener is wrapped so the task
     * releases its references once a result arrives.
     */
    public static class PrineRelBiddingBackgroundTask extends AsyncTask<Void, Void, String> {

        private PrineRelS2sBiddingManager.PrineRelS2SBiddingListener listener;
        private PrineRelBannerResponseItem bannerResponseItem;
        private S2SBidItem S2SBidItem;
        private boolean isTest;

        PrineRelBiddingBackgroundTask(PrineRelBannerResponseItem bannerResponseItem, PrineRelS2sBiddingManager.PrineRelS2SBiddingListener listener, S2SBidItem S2SBidItem, boolean isTest) {
            this.listener = listener;
            this.bannerResponseItem = bannerResponseItem;
            this.S2SBidItem = S2SBidItem;
            this.isTest = isTest;
        }

        /**
         * Drops the listener and items so the finished task no longer holds them.
         */
        private void clearGC() {
            this.listener = null;
            this.bannerResponseItem = null;
            this.S2SBidItem = null;
        }

        @Override
        protected String doInBackground(Void... values) {

            // Names the worker thread so it can be told apart in thread dumps.
            Thread.currentThread().setName("AdMostS2SBiddingBackgroundTask");

            PrineRelS2sBiddingManager.getInstance().bid(bannerResponseItem, new PrineRelS2sBiddingManager.PrineRelS2SBiddingListener() {
                @Override
                public void onSuccess(PrineRelS2sBiddingManager.PrineRelS2SBiddingRequestResponse s2SBiddingRequestResponse) {
                    // The caller's listener is invoked before the references are cleared, since
                    // clearGC nulls it.
                    listener.onSuccess(s2SBiddingRequestResponse);
                    clearGC();
                }

                @Override
                public void onFail(PrineRelS2sBiddingManager.PrineRelS2SBiddingError s2SBiddingError) {
                    listener.onFail(s2SBiddingError);
                    clearGC();
                }
            }, S2SBidItem, isTest);

            // The result string is always empty; outcomes reach the caller only through the
            // listener.
            return "";
        }
    }

    /**
     * Fixed version strings reported by this adapter.
     */
    @Override
    public String getAdapterVersion() {
        return ".a25";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.3.2";
    }

    @Override
    public String getVersion() {
        return "1.0.3.a25";
    }

}
