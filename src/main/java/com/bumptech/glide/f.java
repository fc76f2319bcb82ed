package com.bumptech.glide;

/**
 * App-wide state that the shrinker moved into Glide's package: b_4 holds the React host once
 * the start has built it; W is the key under which the Expo ads bridge keeps a placement's ad, view
 * and callbacks, s the layout that it renders a placement's ad into, a0 a placement config
 * from the JavaScript one, m the custom params that every fetch of the bridge carries, k the
 * ads SDK's placement settings made from a placement config and U the ads delegate of a SAPI item.
 */
public final class f {
    public static Object b_4;

    /** A placement's key: its adRef, or, when it has none, the whole config. */
    public static String W(expo.modules.smsdk.config.AdConfig config) {
        return config.getAdRef().isEmpty() ? config.toString() : config.getAdRef();
    }

    /**
     * A placement config from the JavaScript one (the Expo module's and SMAdView's request
     * config): each field read under its own name, AdConfig's default where a key is missing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static expo.modules.smsdk.config.AdConfig a0(java.util.Map<String, ?> config) {
        java.util.Map<String, ?> m = config == null ? java.util.Collections.<String, Object>emptyMap() : config;
        expo.modules.smsdk.config.AdRefreshExpoOptions refreshOptions = null;
        if (m.get("adRefreshOptions") instanceof java.util.Map) {
            java.util.Map<?, ?> r = (java.util.Map<?, ?>) m.get("adRefreshOptions");
            refreshOptions = new expo.modules.smsdk.config.AdRefreshExpoOptions(
                flag(r.get("refreshOnForegrounding"), false), number(r.get("refreshInterval")).longValue(),
                flag(r.get("sameSizeRefresh"), false), flag(r.get("refreshOnClick"), false));
        }
        Object instrumentation = m.get("customInstrumentation");
        Object darkMode = m.get("darkMode");
        Object layout = m.get("customLayoutResource");
        return new expo.modules.smsdk.config.AdConfig(
            text(m.get("adUnitPath")), text(m.get("adRef")), flag(m.get("loadAdFromRef"), true),
            text(m.get("uniqueId")), number(m.get("adPosition")).intValue(), flag(m.get("onDemandFetch"), true),
            flag(m.get("disableAdFetch"), false), darkMode instanceof Boolean ? (Boolean) darkMode : null,
            flag(m.get("enableGAMAdLabel"), true), flag(m.get("enableAdaptiveBanners"), false),
            flag(m.get("enableRefillAdIfBelowLimit"), true),
            instrumentation instanceof java.util.Map ? (java.util.Map) instrumentation : null,
            refreshOptions, layout instanceof String ? (String) layout : null);
    }

    private static boolean flag(Object value, boolean fallback) {
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    private static String text(Object value) {
        return value instanceof String ? (String) value : "";
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : 0;
    }

    /**
     * The layout that a placement's ad is rendered into: its customLayoutResource, looked up by
     * name among the app's layouts; null when it names none.
     */
    public static Integer s(expo.modules.smsdk.config.AdConfig config, android.content.Context context) {
        String name = config.getCustomLayoutResource();
        if (name == null || name.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return id == 0 ? null : id;
    }

    /** The ads manager's custom params (set up from the app's config), less null keys and values. */
    public static java.util.Map<String, Object> m() {
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        java.util.Map<String, Object> custom =
            com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager.getInstance().customParams;
        if (custom != null) {
            for (java.util.Map.Entry<String, Object> e : custom.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        return params;
    }

    /**
     * Fills the builder from a placement config: its ad unit, its key as the placement id, whether
     * it fetches on demand, its custom instrumentation as extras and, when it asks for one, its
     * refresh interval.
     */
    @SuppressWarnings("unchecked")
    public static void k(com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfigBuilder builder,
                         expo.modules.smsdk.config.AdConfig placement) {
        builder.adUnitString = placement.getAdUnitPath();
        builder.placementId = W(placement);
        builder.isOnDemand = placement.getOnDemandFetch();
        if (placement.getCustomInstrumentation() != null) {
            builder.extras.putAll(placement.getCustomInstrumentation());
        }
        expo.modules.smsdk.config.AdRefreshExpoOptions refresh = placement.getAdRefreshOptions();
        if (refresh != null && refresh.refreshInterval > 0) {
            builder.autoRefresh = true;
            builder.refreshInterval = new com.quatador.mobile.ads.sponsoredmoments.ui.AdRefreshInterval(
                refresh.refreshInterval, true, false);
        }
    }

    /**
     * The ads delegate that the SAPI response mapper gives an item when it parses with a provider
     * config: a new SapiAdsDelegate, which reports through the shared BATS event processor.
     */
    public static com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate U(
            com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig config) {
        return new com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate();
    }
}
