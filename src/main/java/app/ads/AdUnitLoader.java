package app.ads;

import android.content.Context;

import app.adapi.AdError;
import app.ads2.AdDeviceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads one ad unit from its SDK entries, trying them in order until one loads. Load events go to
 * the PreloadListener; the shown ad's events pass through here to the AdShowListener callback.
 * Either may be replaced at any time, and events go to the one set last.
 */
public class AdUnitLoader implements AdShowListener {

    private final Context context;
    private final String adUnitId;
    private final List<AdEntry> entries;
    private final AdRequestParams params;
    private PreloadListener listener;
    private AdShowListener callback;

    /**
     * State of the load under way: the entry being tried, the index of the next one and the
     * errors so far. current is null when no load is under way.
     */
    private AdEntry current;
    private int next;
    private List<AdSourceError> errors;

    AdUnitLoader(Context context, String adUnitId, Map<String, AdEntry> sdks, AdRequestParams params) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.entries = new ArrayList<>(sdks.values());
        this.params = params;
    }

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdShowListener callback) {
        this.callback = callback;
    }

    /**
     * A load already under way is not started again; its result goes to the listener set last.
     * With no SDK the failure is reported at once, on the calling thread.
     */
    public void load() {
        if (current != null) {
            return;
        }
        errors = new ArrayList<>();
        if (entries.isEmpty()) {
            errors.add(new AdSourceError("loader", new AdError(AdDeviceIds.ERROR_UNKNOWN, "no sdk")));
            reportFailure();
            return;
        }
        next = 0;
        loadNext();
    }

    private void loadNext() {
        if (next >= entries.size()) {
            current = null;
            reportFailure();
            return;
        }
        current = entries.get(next++);
        current.load(context, adUnitId, this);
    }

    private void reportFailure() {
        if (listener != null) {
            listener.onPreloadFailure(new ArrayList<AdLoadError>(errors));
        }
    }

    void onEntryRequested(AdEntry entry) {
        if (entry == current && listener != null) {
            listener.onPreloading(entry.getSdkName(), adUnitId, params.getServiceIds());
        }
    }

    /**
     * Copies the request's values into the entry's AdInfo, keeps the entry in AdUnitCache under
     * cache strategy 1, then reports it with the errors of the SDKs tried before.
     */
    void onEntryLoaded(AdEntry entry) {
        // Events of an entry that is not being tried (e.g. a banner refresh) are not load results.
        if (entry != current) {
            return;
        }
        current = null;
        int[] serviceIds = params.getServiceIds();
        AdInfo info = entry.getAdInfo();
        info.setSourceServiceId(serviceIds.length > 0 ? serviceIds[0] : 0);
        info.setScene(params.getScene());
        info.setPriority(params.getPriority());
        info.setWeight(params.getWeight());
        info.setStrategy(params.getStrategy());
        if (params.getCacheStrategy() == 1) {
            AdUnitCache.getInstance().saveAd(entry);
        }
        if (listener != null) {
            listener.onPreloadSuccess(entry, new ArrayList<AdLoadError>(errors));
        }
    }

    /**
     * The error is recorded under the SDK's name and the next SDK is tried.
     */
    void onEntryFailed(AdEntry entry, AdError error) {
        if (entry != current) {
            return;
        }
        errors.add(new AdSourceError(entry.getSdkName(), error));
        loadNext();
    }

    @Override
    public void onShowSuccess(AdEntry adEntry) {
        if (callback != null) {
            callback.onShowSuccess(adEntry);
        }
    }

    @Override
    public void onAdClosed(AdEntry adEntry) {
        if (callback != null) {
            callback.onAdClosed(adEntry);
        }
    }

    @Override
    public void onAdClicked(AdEntry adEntry) {
        if (callback != null) {
            callback.onAdClicked(adEntry);
        }
    }

    @Override
    public void onRewardCompleted(AdEntry adEntry) {
        if (callback != null) {
            callback.onRewardCompleted(adEntry);
        }
    }
}
