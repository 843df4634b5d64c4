/*
 * Builds and sends server-to-server bid requests for an ad zone, then turns the JSON reply into a
 * result for a listener. A lazily created singleton reads app and device facts once, in its
 * constructor. Each bid call then limits requests per zone and builds one placement entry for each
 * eligible network in the bid item. It formats everything into one JSON request string and posts
 * it through PrineRelGenericRequest. The reply becomes a PrineRelS2SBiddingRequestResponse, whose
 * auction reports update per-placement bid data before the listener hears success or failure; that
 * response object later sends the win or loss notice for its auction id.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelGenericRequest;
import prinerel.sdk.base.PrineRelImpressionManager;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelPreferences;
import prinerel.sdk.base.PrineRelUtil;
import prinerel.sdk.listener.PrinerelResponseListener;
import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.model.PrineRelServerException;
import prinerel.sdk.model.S2SBidItem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrineRelS2sBiddingManager {

    /**
     * Guards creation of the singleton in getInstance, so concurrent first calls build only one
     * manager.
     */
    private static final Object lock = new Object();
    private static PrineRelS2sBiddingManager instance;
    /**
     * The Name, Brand, Model and Carrier placeholders have no quotes of their own, because bid
     * passes values already quoted by JSONObject.quote. Placements is inserted raw inside the
     * brackets as a comma-joined list of placementDetailFormat objects.
     */
    private final String bidRequestDataFormat = "{\"App\":{\"Bundle\":\"%s\",\"Name\":%s,\"Version\":\"%s\"}, " +
            "\"Device\":{\"Brand\":%s,\"Model\":%s,\"Type\":\"%s\"}, " +
            "\"ConnectionType\":%d, \"Language\":\"%s\", \"Carrier\":%s, \"OS\":\"%s\", \"OSV\":\"%s\", " +
            "\"COPPA\": %d, " +
            " \"DoNotTrack\": %d, " +
            " \"EI\": \"%s\", " +
            "\"Test\": %d, " +
            "\"Placements\": [%s]" +
            "}";
    /**
     * One object per eligible placement; the Ext braces wrap a key/value fragment returned by one
     * of the network-specific prepare methods.
     */
    private final String placementDetailFormat = "{\"PlacementID\": \"%s\", \"AdspaceID\":\"%s\", \"Network\":\"%s\", \"AdFormat\":\"%s\", \"Ext\":{%s}}";
    private PrineRelS2sbiddingInitAdapter S2SBiddingInitAdapter;
    /**
     * Maps a zone id to the time of its most recent bid, in epoch milliseconds, for the per-zone
     * rate limit in bid.
     */
    private ConcurrentHashMap<String, Long> zoneLastRequestMap = new ConcurrentHashMap<String, Long>();
    private String appId;
    private String IFA;
    private String EI;
    private String appBundle;
    private String appVersion;
    private String appName;
    private String phoneType;
    private String language;
    private String deviceCarrier;

    /**
     * Stays 0 when the network class string is null, matches none of the checks or throws.
     */
    private int connectionType;

    /**
     * Minimum gap between bids for the same zone; bid multiplies it by 1000 to compare with
     * millisecond timestamps.
     */
    private final int TIME_LIMIT_IN_SECONDS = 10;

    /**
     * Creates the instance on the first call, rechecking under the lock. The constructor reads the
     * context and the init adapter through PrineRel, so a context must be available by that first
     * call.
     */
    static PrineRelS2sBiddingManager getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PrineRelS2sBiddingManager();
                }
            }
        }
        return instance;
    }

    private PrineRelS2sBiddingManager() {

        // Device and app facts are read once here and reused by every later bid, so they are not
        // refreshed while the process runs.
        appId = PrineRel.getInstance().getAppId();
        appBundle = PrineRel.getInstance().getContext().getPackageName();
        appName = getAppNameFromPkgName(PrineRel.getInstance().getContext(), appBundle);
        appVersion = PrineRelUtil.appVersion(PrineRel.getInstance().getContext(), false);

        try {
            phoneType = PrineRelUtil.getDeviceType(PrineRel.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        language = Locale.getDefault().getLanguage();
        deviceCarrier = PrineRelUtil.networkOperatorName(PrineRel.getInstance().getContext());

        // Checks run in this order, so the first matching substring wins: "wifi" gives 2, "2G" 4,
        // "3G" 5, "4G" 6, "gsm" 3.
        try {
            String connectionString = PrineRelUtil.getNetworkClass(PrineRel.getInstance().getContext());
            if (connectionString != null) {
                if (connectionString.contains("wifi")) {
                    connectionType = 2;
                } else if (connectionString.contains("2G")) {
                    connectionType = 4;
                } else if (connectionString.contains("3G")) {
                    connectionType = 5;
                } else if (connectionString.contains("4G")) {
                    connectionType = 6;
                } else if (connectionString.contains("gsm")) {
                    connectionType = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Supplies the set of initialized networks and the network-specific values that bid and
        // the prepare methods read.
        S2SBiddingInitAdapter = (PrineRelS2sbiddingInitAdapter) PrineRelAdNetworkManager.getInstance()
                .getInitAdapter("S2SBIDDING");
    }

    /**
     * Fails fast through the listener on the zone rate limit or when no placement qualifies.
     * Otherwise it posts one request and reports the parsed outcome through onSuccess or onFail.
     * It records bidding codes for the zone in the impression manager.
     */
    public void bid(final PrineRelBannerResponseItem bannerResponseItem, final PrineRelS2SBiddingListener listener, S2SBidItem s2SBidItem, boolean isTest) {

        // Example: a previous bid at 100000 ms and a new call at 105000 ms give 100000 > 95000, so
        // the call is rejected; at 111000 ms it passes.
        if (zoneLastRequestMap.get(bannerResponseItem.ZoneId) != null && zoneLastRequestMap.get(bannerResponseItem.ZoneId) > (System.currentTimeMillis() - TIME_LIMIT_IN_SECONDS * 1000)) {
            PrineRelS2SBiddingError s2SBiddingError = new PrineRelS2SBiddingError();
            s2SBiddingError.message = "Too many S2S bidding request for zone : ";
            listener.onFail(s2SBiddingError);
            PrineRelLog.w(s2SBiddingError.message);
            return;
        }

        // The timestamp is stored before any later check, so a call that ends with no suitable
        // adapters, or with a failed request, still blocks the zone for ten seconds.
        zoneLastRequestMap.put(bannerResponseItem.ZoneId, System.currentTimeMillis());

        int COPPA = (PrineRel.getInstance().isUserChild()) ? 1 : 0;
        // Do-not-track is 0 only when personalized ads are allowed under both GDPR and CCPA
        // settings; either refusal sends 1.
        int doNotTrack = (PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR() && PrineRel.getInstance().getConfiguration().showPersonalizedAdForCCPA()) ? 0 : 1;
        IFA = PrineRelPreferences.getInstance().getAdvId();

        // Without an advertising id longer than one character, EI is sent as an empty string.
        if (IFA != null && IFA.length() > 1) {
            String appId = PrineRel.getInstance().getAppId();
            String IV = PrineRelUtil.getAlphaNumericString16();
            // Uses the first 16 characters of the app id as the key, so an app id shorter than 16
            // throws here. A fresh random 16-character IV is drawn on each call.
            EI = PrineRelUtil.encrypt(IFA, appId.substring(0, 16), IV, false);
        } else {
            EI = "";
        }

        String placementDetailData = "";
        String placementFormat, adSpaceId = "";

        // A null bid item leaves placementDetailData empty, so the call ends in the "none
        // suitable" failure below.
        if (s2SBidItem != null) {
            for (int i = 0; i < s2SBidItem.Placements.size(); i++) {
                String waterfallBidNetwork = s2SBidItem.Placements.get(i).Network;
                String extData = "";
                // Only networks the init adapter reports as initialized are considered; any other
                // network, or one without a prepare method, is skipped.
                if (S2SBiddingInitAdapter.getInitializedAdNetworks().contains(waterfallBidNetwork)) {
                    if (waterfallBidNetwork.equals("FACEBOOK")) {
                        extData = prepareFacebookExtData();
                    } else if (waterfallBidNetwork.equals("ADCOLONY")) {
                        extData = prepareAdcolonyExtData();
                    } else if (waterfallBidNetwork.equals("MINTEGRAL")) {
                        extData = prepareMintegralExtData();
                    } else if (waterfallBidNetwork.equals("VUNGLE")) {
                        extData = prepareVungleExtData();
                    }

                    // A null or empty ext fragment means that network's data was not ready, and
                    // the placement is skipped without a warning.
                    if (extData != null && !extData.equals("")) {
                        PrineRelBannerResponseItem placement = s2SBidItem.Placements.get(i);
                        placementFormat = getPlacementFormat(placement);

                        // A null format comes from getPlacementFormat when the type, zone type or
                        // size has no bidding format.
                        if (placementFormat != null) {
                            adSpaceId = placement.AdSpaceId;
                            // Example: "123:456" becomes "456". For "123:" split drops the
                            // trailing empty part, ids[1] throws, and the catch keeps the whole
                            // string.
                            if (waterfallBidNetwork.equals("MINTEGRAL")) {
                                try {
                                    if (adSpaceId.contains(":")) {
                                        String[] ids = adSpaceId.split(":");
                                        adSpaceId = ids[1];
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Adds a comma before each entry except the first, so the result fits
                            // inside the Placements brackets.
                            placementDetailData += (placementDetailData.equals("")) ? "" : ",";
                            placementDetailData += String.format(Locale.ENGLISH, placementDetailFormat, placement.PlacementId, adSpaceId, waterfallBidNetwork, placementFormat, extData);
                        } else {
                            PrineRelLog.w("S2SBidding - placement type is not suitable for bidding : " + placement.Network);
                        }
                    }
                }
            }
        }

        if (placementDetailData.equals("")) {
            PrineRelS2SBiddingError s2SBiddingError = new PrineRelS2SBiddingError();
            s2SBiddingError.message = "None of the AdNetwork adapters are suitable for bidding ..!";
            listener.onFail(s2SBiddingError);
            PrineRelLog.w(s2SBiddingError.message);
            return;
        }

        int test = 0;
        if (PrineRel.getInstance().getConfiguration().isTestAdsEnabled()) {
            test = 1;
        }

        // Argument order must match the placeholders of bidRequestDataFormat one for one.
        // Locale.ENGLISH keeps %d output in ASCII digits. Free-text values are quoted and escaped
        // by JSONObject.quote.
        String bidRequestData = String.format(Locale.ENGLISH, bidRequestDataFormat, appBundle, JSONObject.quote(appName), appVersion, JSONObject.quote(Build.BRAND.toLowerCase(Locale.ENGLISH)), JSONObject.quote(Build.MODEL.toLowerCase(Locale.ENGLISH)), phoneType, connectionType, language, JSONObject.quote(deviceCarrier), "android", Build.VERSION.SDK_INT + "", COPPA, doNotTrack, EI, test, placementDetailData);

        // A relative path built from the app id captured when the singleton was created.
        String url = String.format("bid/%s", this.appId);

        new PrineRelGenericRequest(PrineRelGenericRequest.RequestType.BIDDING_SSV, url, new PrinerelResponseListener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Missing fields default to empty strings and a price of 0, so result and adm are
                // non-null unless parsing threw.
                PrineRelS2SBiddingRequestResponse biddingResponse = new PrineRelS2SBiddingRequestResponse(response);

                // A bid counts only when Result is exactly "1" and ADM is non-empty. Auction
                // reports are recorded on both the success and the no-bid branch.
                boolean bidSuccess = (biddingResponse.result != null && biddingResponse.result.equals("1") && biddingResponse.adm != null && biddingResponse.adm.length() > 0);

                //keep auction report and set impressions data
                keepAuctionReports(biddingResponse.auctionReports, s2SBidItem);

                if (bidSuccess) {
                    PrineRelImpressionManager.getInstance().setS2SBiddingData(14, bannerResponseItem.ZoneId);
                    // Stores the winning platform on the zone item before the listener runs, so
                    // the listener can read it.
                    bannerResponseItem.S2SNetwork = biddingResponse.platform;
                    listener.onSuccess(biddingResponse);
                } else {
                    PrineRelImpressionManager.getInstance().setS2SBiddingData(5, bannerResponseItem.ZoneId);
                    PrineRelS2SBiddingError s2SBiddingError = new PrineRelS2SBiddingError();
                    s2SBiddingError.message = "no bid - price is 0";
                    listener.onFail(s2SBiddingError);
                }
            }

            @Override
            public void onError(final String message, final Exception ex) {
                // A transport or server failure is reported with the request's own message instead
                // of "no bid".
                PrineRelImpressionManager.getInstance().setS2SBiddingData(18, bannerResponseItem.ZoneId);
                PrineRelS2SBiddingError s2SBiddingError = new PrineRelS2SBiddingError();
                s2SBiddingError.message = message;
                listener.onFail(s2SBiddingError);
            }
        }).go(bidRequestData);

        // Set once the request has been issued; the callbacks above record their own codes for the
        // outcome.
        PrineRelImpressionManager.getInstance().setS2SBiddingData(11, bannerResponseItem.ZoneId);
    }

    /**
     * Returns an empty string when the package cannot be found, so the quoted Name field becomes
     * "".
     */
    private String getAppNameFromPkgName(Context context, String appBundle) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appBundle, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * native gives native; a fullscreen zone gives interstitial for banner or rewarded_video for
     * video. Otherwise ZoneSize 250 gives mpu and 50 gives banner. Any other combination returns
     * null.
     */
    private String getPlacementFormat(PrineRelBannerResponseItem placement) {
        String placementFormat = null;

        if (placement.Type.equals("native")) {
            placementFormat = "native";
        } else {
            if (placement.ZoneType.equals("fullscreen")) {
                if (placement.Type.equals("banner")) {
                    placementFormat = "interstitial";
                } else if (placement.Type.equals("video")) {
                    placementFormat = "rewarded_video";
                }
            } else {
                if (placement.ZoneSize == 250) {
                    placementFormat = "mpu";
                } else if (placement.ZoneSize == 50) {
                    placementFormat = "banner";
                }
            }
        }
        return placementFormat;
    }

    /**
     * Returns null when the buyer id is missing or empty or the bid config is absent; bid treats
     * null as "skip this placement".
     */
    private String prepareFacebookExtData() {
        String facebookExtFormat = "\"PublisherID\": \"%s\", \"BuyerID\": \"%s\"";
        String facebookBuyerId = S2SBiddingInitAdapter.getFacebookBuyerIdBackground();

        if (facebookBuyerId != null && !facebookBuyerId.equals("")) {
            JSONObject bidConfig = PrineRel.getInstance().getConfiguration().getBidConfig("FACEBOOK");
            if (bidConfig == null) {
                PrineRelLog.w("Facebook BidConfig is not ready for S2SBidding ..!");
                return null;
            }
            return String.format(Locale.ENGLISH, facebookExtFormat, bidConfig.optString("AppId", null), facebookBuyerId);
        }
        return null;
    }

    private String prepareAdcolonyExtData() {
        String adcolonyExtFormat = "\"AppId\": \"%s\",\"SDKVersion\":\"%s\", \"SignalData\":\"%s\"";
        JSONObject bidConfig = PrineRel.getInstance().getConfiguration().getBidConfig("ADCOLONY");
        if (bidConfig == null) {
            PrineRelLog.w("Adcolony BidConfig is not ready for S2SBidding ..!");
            return null;
        }
        // Fills in the signal values through the init adapter on first use, so the format call
        // below reads them after they are set.
        if (S2SBiddingInitAdapter.getAdcolonyCollectSignals() == null) {
            S2SBiddingInitAdapter.setAdcolonyValues();
        }
        return String.format(Locale.ENGLISH, adcolonyExtFormat, bidConfig.optString("AppId", null), S2SBiddingInitAdapter.getAdcolonyVersion(), S2SBiddingInitAdapter.getAdcolonyCollectSignals());
    }

    /**
     * Checks the init adapter for null as well, unlike the other prepare methods, and needs a
     * non-empty buyer id.
     */
    private String prepareMintegralExtData() {
        String mintegralExtFormat = "\"AppId\": \"%s\",\"SDKVersion\":\"%s\", \"BuyerID\":\"%s\"";
        if (S2SBiddingInitAdapter != null && S2SBiddingInitAdapter.getMintegralBuyerId() != null && S2SBiddingInitAdapter.getMintegralBuyerId().length() > 0) {
            return String.format(Locale.ENGLISH, mintegralExtFormat, S2SBiddingInitAdapter.getMintegralAppId(), S2SBiddingInitAdapter.getMintegralVersion(), S2SBiddingInitAdapter.getMintegralBuyerId());
        } else {
            PrineRelLog.w("Mintegral buyer id is not ready for S2SBidding ..!");
            return null;
        }
    }

    /**
     * Returns a fragment whenever the bid config exists. optString without a default yields "" for
     * a missing PublisherID.
     */
    private String prepareVungleExtData() {
        String vungleExtFormat = "\"AppID\":\"%s\", \"PublisherID\": \"%s\",\"SDKVersion\": \"%s\", \"BuyerID\": \"%s\"";
        JSONObject bidConfig = PrineRel.getInstance().getConfiguration().getBidConfig("VUNGLE");
        if (bidConfig == null) {
            PrineRelLog.w("Vungle BidConfig is not ready for S2SBidding ..!");
            return null;
        }
        String vunglePublisherId = bidConfig.optString("PublisherID");
        return String.format(Locale.ENGLISH, vungleExtFormat, S2SBiddingInitAdapter.getVungleAppId(), vunglePublisherId, S2SBiddingInitAdapter.getVungleSDKVersion(), S2SBiddingInitAdapter.getVungleBidToken());
    }

    /**
     * For each report: a positive request count records code 11. A positive price records the
     * price and code 14; otherwise a positive timeout records code 13. Each report is matched to a
     * placement by platform name.
     */
    private void keepAuctionReports(ArrayList<PrineRelS2SBiddingRequestResponse.S2SAuctionReport> auctionReport, S2SBidItem s2SBidItem) {
        if (auctionReport != null && auctionReport.size() > 0) {
            for (int i = 0; i < auctionReport.size(); i++) {
                if (auctionReport.get(i).request > 0) {
                    PrineRelImpressionManager.getInstance().setPlacementBidData(11, getS2SNetworkPlacement(auctionReport.get(i).platform, s2SBidItem));
                }

                if (auctionReport.get(i).price > 0) {
                    PrineRelBannerResponseItem bannerResponseItem = getS2SNetworkPlacement(auctionReport.get(i).platform, s2SBidItem);
                    if (bannerResponseItem != null) {
                        // Converts the reported price to cents, e.g. 0.42 becomes 42.0, and fixes
                        // BidScore at 100 for that placement.
                        bannerResponseItem.BiddingPriceFromNetworkInCent = auctionReport.get(i).price * 100;
                        bannerResponseItem.BidScore = 100;
                        PrineRelImpressionManager.getInstance().setPlacementBidData(14, bannerResponseItem);
                    }
                } else if (auctionReport.get(i).timeout > 0) {
                    PrineRelImpressionManager.getInstance().setPlacementBidData(13, getS2SNetworkPlacement(auctionReport.get(i).platform, s2SBidItem));
                }
            }
        }
    }

    /**
     * Returns the first placement whose Network equals the report's platform, or null when none
     * matches.
     */
    private PrineRelBannerResponseItem getS2SNetworkPlacement(String network, S2SBidItem s2SBidItem){
        for (int i = 0; i < s2SBidItem.Placements.size(); i++) {
            if (s2SBidItem.Placements.get(i).Network.equals(network)) {
                return s2SBidItem.Placements.get(i);
            }
        }
        return null;
    }

    static class PrineRelS2SBiddingError {
        /**
         * Carries the failure text shown to listeners and logs.
         */
        String message;
        int code;
    }

    public interface PrineRelS2SBiddingListener {

        void onSuccess(PrineRelS2SBiddingRequestResponse biddingResponse);

        void onFail(PrineRelS2SBiddingError s2SBiddingError);
    }

    /**
     * Holds one parsed bid reply; the banner adapter keeps it to read the price and load token and
     * to send the win or loss notice.
     */
    static class PrineRelS2SBiddingRequestResponse {
        String result;
        String adm;
        String adFormat;
        String auctionId;
        String platform;
        double price;
        ArrayList<S2SAuctionReport> auctionReports;

        /**
         * auctionReports stays null when AuctionReport is absent or empty. A failure partway
         * through the array keeps the reports already added.
         */
        PrineRelS2SBiddingRequestResponse(JSONObject obj) {
            try {
                this.result = obj.optString("Result", "");
                this.adm = obj.optString("ADM", "");
                this.adFormat = obj.optString("AdFormat", "");
                this.auctionId = obj.optString("AuctionID", "");
                this.platform = obj.optString("Platform", "");
                this.price = obj.optDouble("Price", 0);

                JSONArray auctionRep = obj.optJSONArray("AuctionReport");
                if (auctionRep != null && auctionRep.length() > 0) {
                    this.auctionReports = new ArrayList<>();
                    for (int i = 0; i < auctionRep.length(); i++) {
                        this.auctionReports.add(new S2SAuctionReport(auctionRep.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For a win (reason 0), clearingPrice is raised to the highest price reported by any other
         * platform. Example: clearingPrice 0.8 with reports winner 1.5, B 1.1, C 0.9 sends 1.1.
         */
        public void sendBiddingNotice(double clearingPrice, final int reason) {
            try {
                if (reason == 0 && this.auctionReports != null) {
                    for (int j = 0; j < this.auctionReports.size(); j++) {
                        if (!this.auctionReports.get(j).platform.equals(this.platform))
                            clearingPrice = Math.max(this.auctionReports.get(j).price, clearingPrice);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = String.format("auction/%s", this.auctionId);

            // Locale.ENGLISH gives a dot decimal separator; %f prints six decimals, so 1.1 is sent
            // as 1.100000.
            String data = String.format(Locale.ENGLISH, "{ \"LossCode\": %d, \"Price\": %f}", reason, clearingPrice);

            PrineRelLog.e("Notice URL : " + url + " Data : " + data);

            new PrineRelGenericRequest(PrineRelGenericRequest.RequestType.BIDDING_SSV_NOTIF, url, new PrinerelResponseListener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    PrineRelLog.i("S2S Bidding sendNotice onSuccess : " + response.toString() + " - reason : " + reason);
                }

                @Override
                public void onError(final String message, final Exception ex) {
                    // A server exception that carries response code 200 is logged as a success,
                    // not as an error.
                    if (ex instanceof PrineRelServerException && (((PrineRelServerException) ex).ServerResponseCode == 200)) {
                        PrineRelLog.i("S2S Bidding sendNotice onSuccess *** reason : " + reason);
                    } else {
                        PrineRelLog.e("S2S Bidding sendNotice onError : " + message);
                    }
                }
            }).go(data);
        }

        public static class S2SAuctionReport {
            /**
             * Missing Platform becomes "" and missing Request or Timeout become 0, which fail the
             * > 0 checks in keepAuctionReports.
             */
            String platform;
            int request;
            double price;
            int timeout;

            /**
             * A missing Price becomes 0, which fails every price > 0 test and never raises the
             * price of a win notice.
             */
            S2SAuctionReport(JSONObject obj) {
                try {
                    this.platform = obj.optString("Platform");
                    this.request = obj.optInt("Request");
                    this.price = obj.optDouble("Price", 0);
                    this.timeout = obj.optInt("Timeout");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
