/*
 * Collects a context, SDK entries, request params, a unit id and one listener, then build()
 * creates an AdUnitLoader and hands it adapted load and show listeners. Each withListener overload
 * fills both the load listener and the show callback, so a later call replaces everything an
 * earlier one set. Fields keep their defaults until a with-method changes them, so a bare builder
 * still builds a loader.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds loaders for one-off requests.
 */
public class AdRequestBuilder {

    /**
     * Collects the unit, SDK entries, params and one listener; build() gives a loader whose load
     * and show events reach that listener.
     */
    public static class AdLoaderBuilder {

        private final Context context;
        /**
         * The loader tries SDKs in the map's value order, which a LinkedHashMap keeps as insertion
         * order. Left empty, the built loader's load() reports a "loader" failure at once.
         */
        private Map<String, AdEntry> sdks = new LinkedHashMap<>();
        /**
         * Default params have no service ids and cache strategy 0, so a loaded entry gets source
         * service id 0 and is not kept in AdUnitCache.
         */
        private AdRequestParams params = new AdRequestParams();
        private String adUnitId;
        private PreloadListener listener;
        private AdShowListener callback;

        public AdLoaderBuilder(Context context) {
            this.context = context;
        }

        /**
         * The map is stored as given and only read when build() copies its values. A null map
         * makes build() fail when the loader reads them.
         */
        public AdLoaderBuilder withSdks(Map<String, AdEntry> sdks) {
            this.sdks = sdks;
            return this;
        }

        public AdLoaderBuilder withParams(AdRequestParams params) {
            this.params = params;
            return this;
        }

        public AdLoaderBuilder withAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        /**
         * Load events map to onLoading/onLoaded/onError; impression, click, close and reward to
         * onImpression/onClicked/onClosed/onCompleted.
         */
        public AdLoaderBuilder withListener(final AdLoadListener loadListener) {
            // The loader reports AdLoadError lists, while this listener takes AdSourceError lists,
            // so both result paths convert through toSourceErrors.
            this.listener = new PreloadListener() {
                @Override
                public void onPreloadSuccess(AdEntry entry, List<AdLoadError> errors) {
                    loadListener.onLoaded(entry, toSourceErrors(errors));
                }

                @Override
                public void onPreloading(String name, String pkg, int... serviceId) {
                    loadListener.onLoading(name, pkg, serviceId);
                }

                @Override
                public void onPreloadFailure(List<AdLoadError> errors) {
                    loadListener.onError(toSourceErrors(errors));
                }
            };
            // Show events reach the loader and then this callback, which renames them to the
            // AdLoadListener methods one for one.
            this.callback = new AdShowListener() {
                @Override
                public void onShowSuccess(AdEntry adEntry) {
                    loadListener.onImpression(adEntry);
                }

                @Override
                public void onAdClosed(AdEntry adEntry) {
                    loadListener.onClosed(adEntry);
                }

                @Override
                public void onAdClicked(AdEntry adEntry) {
                    loadListener.onClicked(adEntry);
                }

                @Override
                public void onRewardCompleted(AdEntry adEntry) {
                    loadListener.onCompleted(adEntry);
                }
            };
            return this;
        }

        /**
         * Load events map to onAdLoaded/onAdLoading/onAdLoadFailed; the listener itself is the
         * show callback.
         */
        public AdLoaderBuilder withListener(final SceneLoadListener adListener) {
            this.listener = new PreloadListener() {
                @Override
                public void onPreloadSuccess(AdEntry entry, List<AdLoadError> errors) {
                    // Here errors pass through unchanged, unlike the AdLoadListener overload.
                    adListener.onAdLoaded(entry, errors);
                }

                @Override
                public void onPreloading(String name, String pkg, int... serviceId) {
                    adListener.onAdLoading(name, pkg, serviceId);
                }

                @Override
                public void onPreloadFailure(List<AdLoadError> errors) {
                    adListener.onAdLoadFailed(errors);
                }
            };
            // Setting the same object as callback means show events reach it with no adapter in
            // between.
            this.callback = adListener;
            return this;
        }

        /**
         * Each call creates a new loader from the current fields, so one builder can produce
         * several loaders sharing the same map and params. A null listener or callback is allowed;
         * the loader drops those events.
         */
        public AdUnitLoader build() {
            AdUnitLoader loader = new AdUnitLoader(context, adUnitId, sdks, params);
            loader.setListener(listener);
            loader.setCallback(callback);
            return loader;
        }

        /**
         * The loader only reports AdSourceErrors.
         */
        private static List<AdSourceError> toSourceErrors(List<AdLoadError> errors) {
            List<AdSourceError> list = new ArrayList<>();
            // Order and size are kept, and an empty list gives an empty list. An element of
            // another AdLoadError type would throw ClassCastException here.
            for (AdLoadError error : errors) {
                list.add((AdSourceError) error);
            }
            return list;
        }
    }
}
