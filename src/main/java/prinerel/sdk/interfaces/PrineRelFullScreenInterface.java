package prinerel.sdk.interfaces;

import prinerel.sdk.model.PrineRelBannerResponseItem;

/**
 * Base of interstitial and rewarded video adapters. destroy calls the adapter's own destroy method
 * for the type of its zone.
 */
public abstract class PrineRelFullScreenInterface {
    public PrineRelBannerResponseItem mBannerResponseItem;

    protected abstract void destroyInterstitial();

    protected abstract void destroyVideo();

    public void destroy() {
        if (mBannerResponseItem != null && "video".equals(mBannerResponseItem.Type)) {
            destroyVideo();
        } else {
            destroyInterstitial();
        }
    }
}
