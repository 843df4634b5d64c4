package prinerel.sdk.interfaces;

import prinerel.sdk.model.PrineRelBannerResponseItem;

/**
 * Base of banner and native adapters. destroy calls the adapter's own destroy method for the
 * type of its zone.
 */
public abstract class PrineRelBannerInterface {
    public PrineRelBannerResponseItem mBannerResponseItem;

    protected abstract void destroyBanner();

    protected abstract void destroyNative();

    protected abstract void destroyNativeInstall();

    public void destroy() {
        if (mBannerResponseItem != null && "native".equals(mBannerResponseItem.Type)) {
            destroyNative();
        } else {
            destroyBanner();
        }
    }
}
