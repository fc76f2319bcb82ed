/*
 * Keeps a pool of hidden web views that have already loaded a shared template page for the
 * publisher, so a placement can take one that is ready instead of creating it. The constructor
 * subscribes to configuration. onReady then reads the pool size and starts preloading, and
 * setPublisherName also starts it. Work starts only once both the configuration and a non-empty
 * publisher name are present, so the two can arrive in either order. Creations are posted to the
 * main thread and tagged with a generation number, so tasks from a superseded run are dropped.
 * Pool entries are keyed by the web view's hashCode, and the lookup, failure and removal calls all
 * find entries by that key.
 */
package com.cyratra.android.tblweb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.R;

import com.cyratra.android.TBLABTestAllocator;
import com.cyratra.android.TBLARAHandler;
import com.cyratra.android.TBLPreloadedWebViewCallbacks;
import com.cyratra.android.TBLWebView;
import com.cyratra.android.global_components.TBLOnReadyListener;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.handlers.TBLKustoHandler;
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.plugins.TBLExternalPluginLoader;
import com.cyratra.android.tblweb.ml_events.MLEventsManager;
import com.cyratra.android.utils.TBLLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TBLWebViewPreloader implements TBLOnReadyListener, TBLPreloadedWebViewCallbacks {

    private static final String TAG = TBLWebViewPreloader.class.getSimpleName();

    /**
     * Target pool size, read from configuration in onReady. It stays 0 if the key is absent, and
     * then no views are created. The failure callback also uses it as its threshold.
     */
    private int amountOfPreloadedWebViews = 0;
    /**
     * Counts pooled views flagged as failed. It goes back to 0 only after the all-failed teardown
     * in preloadedWebViewFailedToLoadResources.
     */
    private int amountOfFailedPreloadedWebViews = 0;
    private static final String PRELOAD_TEMPLATE_URL = "https://cdn.cyratra.com/shared/preload_template.html?";
    /**
     * Concurrent map, so the iteration in getPreloadedWebView and preloadWebViews never throws
     * ConcurrentModificationException while posted tasks insert entries.
     */
    private final ConcurrentHashMap<Integer, TBLPreloadedWebView> preloadedWebViewPool = new ConcurrentHashMap<>();
    private static final String PUBLISHER_KEY = "publisher=";
    private String publisherName;
    /**
     * Set only by onReady. Until then preloadWebViews only logs and returns.
     */
    private boolean wasConfigurationInitialized = false;
    /**
     * Bumped on every preloadWebViews run so creations posted for an earlier run are skipped.
     */
    private volatile int preloadGeneration = 0;

    // Placement specific properties
    private static final String PAGE_TYPE_KEY = "pageType";
    private static final String PAGE_ID_KEY = "pageId";
    private static final String PAGE_URL_KEY = "pageUrl";
    private static final String MODE_KEY = "mode";
    private static final String PLACEMENT_KEY = "placement";
    private static final String TARGET_TYPE_KEY = "targetType";
    private static final String CONTAINER_KEY = "container";
    private static final String CONFIGURATION_KEY_FOR_AMOUNT_OF_PRELOADED_WEBVIEWS = "numberOfPreloadedWebViews";
    private static final String MOBILE_LOADER_PUSH_PLACEMENT_PARAMETERS_MESSAGE = "preloadWebViewFlow";

    private final Context applicationContext;
    private final TBLMonitorHelper monitorHelper;
    private final TBLAdvertisingIdInfo advertisingIdInfo;
    private final TBLConfigManager configManager;
    private final TBLSessionHolder sessionHolder;
    private final TBLNetworkManager networkManager;
    private final TBLARAHandler araHandler;
    private final TBLEventsManager eventsManager;
    private final TBLABTestAllocator abTestAllocator;
    private TBLExternalPluginLoader mTBLExternalPluginLoader;

    public TBLWebViewPreloader(final Context applicationContext,
                               final TBLMonitorHelper monitorHelper,
                               final TBLAdvertisingIdInfo advertisingIdInfo,
                               final TBLConfigManager configManager,
                               final TBLSessionHolder sessionHolder,
                               final TBLNetworkManager networkManager,
                               final TBLARAHandler araHandler,
                               final TBLABTestAllocator abTestAllocator,
                               TBLExternalPluginLoader externalPluginLoader,
                               final TBLEventsManager eventsManager) {
        this.applicationContext = applicationContext;
        this.monitorHelper = monitorHelper;
        this.advertisingIdInfo = advertisingIdInfo;
        this.configManager = configManager;
        this.sessionHolder = sessionHolder;
        this.networkManager = networkManager;
        this.araHandler = araHandler;
        this.abTestAllocator = abTestAllocator;
        mTBLExternalPluginLoader = externalPluginLoader;
        this.eventsManager = eventsManager;

        // This is the last step, so every field is already assigned if the config manager calls
        // onReady or onError back during subscription.
        configManager.subscribeToConfigurationChanges(this);
    }

    /**
     * Runs only inside a task posted to the main looper. The view is hidden, and its manager is
     * registered before loadUrl so the manager is attached before the template page starts
     * loading.
     */
    private TBLPreloadedWebView createPreloadedWebView(String publisherName){
        ContextThemeWrapper viewContext = new ContextThemeWrapper(applicationContext, R.style.Theme_AppCompat_DayNight);
        TBLWebView webView = new TBLWebView(viewContext, this, mTBLExternalPluginLoader);
        mTBLExternalPluginLoader.addAdXRelatedConfigurationsToWebView(webView, true);
        webView.setVisibility(View.INVISIBLE);
        TBLWebViewManager preloadWebViewManager = createPreloadedWebViewManager(webView);
        preloadWebViewManager.registerWebView();
        webView.loadUrl(getTemplateUrl(publisherName));
        return new TBLPreloadedWebView(webView, preloadWebViewManager);
    }

    /**
     * Builds a manager with null for several collaborators and false for a flag. Placement data
     * reaches it later through sendPushCommandsToPreloadedWebView.
     */
    private TBLWebViewManager createPreloadedWebViewManager(TBLWebView webView) {
        return new TBLWebViewManager(null, webView, networkManager, null, advertisingIdInfo, configManager,
                new MLEventsManager("sendABTestEvents"), monitorHelper, null, sessionHolder, araHandler, abTestAllocator, false, mTBLExternalPluginLoader, eventsManager);
    }

    private void enqueuePreloadedWebViewCreationOnMainThread(String publisherName) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The generation is captured when the task is queued. Example: a run at generation 1 posts
        // 3 tasks, then setPublisherName raises the generation to 2 before they execute. All 3
        // tasks see 1 != 2 and return, and only the tasks from the second run fill the pool.
        final int generation = preloadGeneration;
        mainHandler.post(() -> {
            if (generation != preloadGeneration) {
                return;
            }
            TBLPreloadedWebView preloadedWebView = createPreloadedWebView(publisherName);
            if (preloadedWebView != null) {
                // The key is the web view's hashCode, the same value
                // preloadedWebViewFailedToLoadResources computes from the WebView it receives.
                preloadedWebViewPool.put(preloadedWebView.getPreloadedWebView().hashCode(), preloadedWebView);
            }
        });
    }

    /**
     * Example with allocation disabled and publisher "demo": the template URL followed by
     * "publisher=demo". With allocation enabled, "&trc_evi=" and the allocated group are appended.
     */
    private String getTemplateUrl(String publisherName){
        StringBuilder url = new StringBuilder();
        url.append(PRELOAD_TEMPLATE_URL);
        url.append(PUBLISHER_KEY).append(publisherName);
        if (abTestAllocator != null && abTestAllocator.getIsAllocationEnabled()){
            url.append("&trc_evi=").append(abTestAllocator.getAllocatedUserGroup());
        }
        return url.toString();
    }

    /**
     * Returns the first entry not flagged as failed, in the map's iteration order, not insertion
     * order. The entry stays in the pool, and removal goes through removePreloadedWebView. Each
     * successful take posts one replacement for the current publisher. Example: with 2 entries,
     * one failed, the other is returned and a third entry is queued. If every entry is failed, the
     * method returns null and queues nothing.
     */
    public TBLWebView getPreloadedWebView() {
        if (preloadedWebViewPool.isEmpty()) {
            TBLLogger.d(TAG, "preloaded webview pool is empty");
            return null;
        } else {
            TBLPreloadedWebView preloadedWebView = null;
            for (Map.Entry<Integer, TBLPreloadedWebView> entry : preloadedWebViewPool.entrySet()) {
                 TBLPreloadedWebView candidate = entry.getValue();
                 if (candidate != null && !candidate.getDidWebViewFailToLoadResources()) {
                     preloadedWebView = candidate;
                     break;
                 }
            }
            if (preloadedWebView != null) {
                enqueuePreloadedWebViewCreationOnMainThread(publisherName);
                return preloadedWebView.getPreloadedWebView();
            }
            return null;
         }
    }

    /**
     * Retrieves the TBLWebViewManager associated with the TBLPreloadedWebView in the preloadedWebViewPool.
     *
     * This method checks if the pool contains a TBLPreloadedWebView with the given
     * preloadedWebViewHashCode. If found, it returns the TBLWebViewManager associated with that TBLPreloadedWebView.
     *
     * @param preloadedWebViewHashCode The unique identifier associated with the TBLPreloadedWebView in the pool.
     * @return The TBLWebViewManager associated with the specified hash code, or null if no such element exists or is invalid.
     */
    @Nullable
    public TBLWebViewManager getTBLWebViewManager(int preloadedWebViewHashCode){
        // get can still return null if the entry is removed between the two calls, so the result
        // is null-checked.
        if (preloadedWebViewPool.containsKey(preloadedWebViewHashCode)) {
            TBLPreloadedWebView preloadedWebView = preloadedWebViewPool.get(preloadedWebViewHashCode);
            return preloadedWebView != null ? preloadedWebView.getWebViewManager() : null;
        }
        return null;
    }


    /**
     * Configuration failed, so wasConfigurationInitialized stays false and no preloading happens.
     * The subscription is dropped either way.
     */
    @Override
    public void onError(@Nullable String message) {
        if (!TextUtils.isEmpty(message)){
            TBLLogger.d(TAG, "There was an error getting the configuration " + message);
        }
        configManager.unsubscribeFromConfigurationChanges(this);
    }

    /**
     * The flag and the count must be set before preloadWebViews, because it checks the flag and
     * posts that many creations. Unsubscribing afterwards means only the first ready configuration
     * is used.
     */
    @Override
    public void onReady() {
        wasConfigurationInitialized = true;
        amountOfPreloadedWebViews = configManager.getConfigValue(CONFIGURATION_KEY_FOR_AMOUNT_OF_PRELOADED_WEBVIEWS, 0);
        preloadWebViews();
        configManager.unsubscribeFromConfigurationChanges(this);
    }

    /**
     * Runs only when configuration is ready, the publisher name is non-empty, and there is no
     * allocator or the user is not in the preload-disabled group. Otherwise it only logs which
     * condition failed.
     */
    public void preloadWebViews() {
        if ((wasConfigurationInitialized && !TextUtils.isEmpty(publisherName)) &&
                (abTestAllocator == null || !abTestAllocator.isUserAllocatedToPreloadDisabledGroup())) {
            // A repeated call, for example a second setPublisherName, discards the existing
            // pool so its views are not reused with a stale publisher before refilling.
            preloadGeneration++;
            if (!preloadedWebViewPool.isEmpty()) {
                for (Map.Entry<Integer, TBLPreloadedWebView> entry : preloadedWebViewPool.entrySet()) {
                    TBLPreloadedWebView preloadedWebView = entry.getValue();
                    // Destruction is posted to the main thread, so the views are still alive when
                    // clear runs. The new creations are queued after these destroy posts on the
                    // same looper.
                    destroyPreloadedWebView(preloadedWebView);
                }
                preloadedWebViewPool.clear();
            }
            // A count of 0 queues nothing and leaves the pool empty.
            for (int i = 0; i < amountOfPreloadedWebViews; i++) {
                enqueuePreloadedWebViewCreationOnMainThread(publisherName);
            }
        } else {
            TBLLogger.d(TAG, "Unable to preload webviews because either: configured initialized -> "
                    + wasConfigurationInitialized + " publisher name is empty -> " + TextUtils.isEmpty(publisherName)
                    + " user is allocated to the disabled group " + (abTestAllocator != null && abTestAllocator.isUserAllocatedToPreloadDisabledGroup()));
        }
    }


    /**
     * Flags the view and counts it only if its hashCode is a pool key, but the threshold check
     * below runs on every call. Example: with a target of 3, the third flagged failure gives 3 >=
     * 3, so the whole pool is destroyed and cleared, the counter is reset and one report goes to
     * the kusto handler. No replacements are queued after that. With a target of 0, the check
     * passes on every call.
     */
    @Override
    public void preloadedWebViewFailedToLoadResources(WebView webView) {
        int preloadedWebViewHashCode = webView.hashCode();
        if (preloadedWebViewPool.containsKey(preloadedWebViewHashCode)) {
            TBLPreloadedWebView preloadedWebView = preloadedWebViewPool.get(preloadedWebViewHashCode);
            if (preloadedWebView != null) {
                preloadedWebView.setDidWebViewFailToLoadResources(true);
                amountOfFailedPreloadedWebViews++;
            }
        }
        if (amountOfFailedPreloadedWebViews >= amountOfPreloadedWebViews) {
            for (TBLPreloadedWebView pooledWebView : preloadedWebViewPool.values()) {
                destroyPreloadedWebView(pooledWebView);
            }
            preloadedWebViewPool.clear();
            amountOfFailedPreloadedWebViews = 0;
            TBLKustoHandler kustoHandler = networkManager.getKustoHandler();
            StringBuilder kustoMessageBuilder = new StringBuilder();
            String kustoMessage = kustoMessageBuilder.append(TAG).append(" all preloaded webviews failed to load").toString();
            kustoHandler.sendEventToKusto(new TBLGlobalMessageKustoReport(kustoMessage), null);
        }
    }


    /**
     * Views without a WebView are skipped. destroy is posted to the main looper because WebView
     * methods are meant to run on the main thread. The pool entry is not removed here, so callers
     * clear the map themselves.
     */
    private void destroyPreloadedWebView(TBLPreloadedWebView preloadedWebView) {
        if (preloadedWebView != null && preloadedWebView.getPreloadedWebView() != null) {
            WebView webView = preloadedWebView.getPreloadedWebView();
            new Handler(Looper.getMainLooper()).post(webView::destroy);
        }
    }

    /**
     * Only drops the entry, and the web view itself is not destroyed here. It does not change the
     * failure counter.
     */
    public void removePreloadedWebView(int preloadedWebViewHashCode) {
            preloadedWebViewPool.remove(preloadedWebViewHashCode);
    }

    /**
     * Sends push commands to a preloaded WebView with the given parameters.
     *
     * @param preloadWebViewManager Instance of the TBLWebViewManager used to communicate with the WebView.
     * @param pageType The type of page being loaded.
     * @param pageId The unique identifier of the page.
     * @param pageUrl The URL of the page.
     * @param mode The mode of operation.
     * @param placement The name of the placement.
     * @param targetType Specifies the type of target.
     * @param container The name of the container.
     * @param cseg The CSEG value.
     * @param thirdPartyDemandDebugParameters A HashMap containing debug parameters from third-party demand.
     */
    public void sendPushCommandsToPreloadedWebView(TBLWebViewManager preloadWebViewManager,
                                                   String pageType,
                                                   String pageId,
                                                   String pageUrl,
                                                   String mode,
                                                   String placement,
                                                   String targetType,
                                                   String container,
                                                   String cseg,
                                                   HashMap<String, String> thirdPartyDemandDebugParameters) {
        // A null manager means nothing is sent. org.json's put removes the key when the value is
        // null, so null page or placement fields are simply absent from the payload. A non-empty
        // debug map is nested as its own object. Any exception is logged, and nothing is emitted.
        if (preloadWebViewManager != null) {
            JSONObject placementProperties = new JSONObject();
            try {
                placementProperties.put(PAGE_TYPE_KEY, pageType);
                placementProperties.put(PAGE_ID_KEY, pageId);
                placementProperties.put(PAGE_URL_KEY, pageUrl);
                placementProperties.put(MODE_KEY, mode);
                placementProperties.put(CONTAINER_KEY, container);
                placementProperties.put(PLACEMENT_KEY, placement);
                placementProperties.put(TARGET_TYPE_KEY, targetType);
                if (cseg != null) {
                    placementProperties.put("cseg", cseg);
                }
                if(!thirdPartyDemandDebugParameters.isEmpty()){
                    JSONObject adObjectsDebugInfo = new JSONObject(thirdPartyDemandDebugParameters);
                    placementProperties.put("thirdPartyDemandDebugParameters", adObjectsDebugInfo);
                }
                preloadWebViewManager.emitTaboolaBridgeEventForPreloadFlow(MOBILE_LOADER_PUSH_PLACEMENT_PARAMETERS_MESSAGE, placementProperties.toString());
            } catch (Exception e) {
                TBLLogger.e(TAG, "Error creating placementProperties JSON object", e);
            }
        }
    }

    /**
     * If configuration is not ready yet or the name is empty, the name is only stored, and onReady
     * starts preloading with it later.
     */
    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
        // Setting the name re-runs preloading, which clears and rebuilds the pool.
        preloadWebViews();
    }
}
