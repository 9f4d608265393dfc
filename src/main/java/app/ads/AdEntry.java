package app.ads;

import android.content.Context;

import app.adapi.AdError;
import app.adapi.AdThirdListener;
import app.ads2.AdProvider;
import b.a.ac.AdAppResult;

import com.start.game.AppContext;

/**
 * One SDK's ad of one type, handed to listeners once loaded. It wraps one AdProvider and turns
 * the provider's events into its loader's: load results, then impression, click, close and
 * reward.
 */
public abstract class AdEntry implements AdAppResult, AdThirdListener {

    /**
     * Set by the subclass constructor.
     */
    protected AdProvider provider;
    private final String sdkName;
    private final AdInfo adInfo = new AdInfo();
    private String adUnitId;
    private int serviceId;
    private AdUnitLoader loader;

    protected AdEntry(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * Loads the unit for loader, which then gets every event of this entry. Test devices are used
     * in debug mode.
     */
    void load(Context context, String adUnitId, AdUnitLoader loader) {
        this.adUnitId = adUnitId;
        this.loader = loader;
        provider.loadAd(context, adUnitId, this, AppContext.getInstance().isDebug());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The network's own placement id; for AdMob that is the ad unit id.
     */
    public String getPlacementId() {
        return adUnitId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * The provider's check: loaded, not shown, not stale.
     */
    public boolean isValid() {
        return provider.isValid();
    }

    @Override
    public void onAdRequested(String adId) {
        loader.onEntryRequested(this);
    }

    @Override
    public void onAdLoaded(Object ad) {
        loader.onEntryLoaded(this);
    }

    @Override
    public void onAdError(AdError error) {
        loader.onEntryFailed(this, error);
    }

    @Override
    public void onAdImpression() {
        loader.onShowSuccess(this);
    }

    @Override
    public void onAdClicked() {
        loader.onAdClicked(this);
    }

    @Override
    public void onAdOpened() {
    }

    /**
     * The provider's close, the game's close of the result, or a screen's close button. The ad is
     * destroyed before the close is reported, so a reload that the close starts is not destroyed
     * with it.
     */
    @Override
    public void onAdClosed() {
        provider.destroyAd();
        loader.onAdClosed(this);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onRewarded() {
        loader.onRewardCompleted(this);
    }
}
