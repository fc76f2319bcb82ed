/*
 * A Runnable whose taskType picks one job: telling refresh callbacks that a refresh started or
 * finished, sending a forced refresh request, loading and applying cached config, starting the
 * setup request, or telling config listeners about an update or a reset. All state lives in
 * ConfigManagerImpl and is reached through its static peek and call helpers. The load job reads
 * the cached payload for the latest stored cookie, resets the experiment store to an empty parse
 * and installs a new ConfigFetcher. When a bucket-selection file exists, it rebuilds the payload
 * from the store, and then hands the payload to the scheduled updater.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.RefreshCallback;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureConfig;
import com.yahoo.mobile.client.share.logging.YConfigLog;
import com.yahoo.mobile.client.share.util.StringUtil;

import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ConfigTask implements Runnable {
    /**
     * 0 refresh started, 1 refresh completed, 2 forced refresh request, 3 load cached config, 4
     * setup request, 5 updated; any other value sends onReset.
     */
    public final int taskType;
    public final ConfigManagerImpl manager;

    public ConfigTask(ConfigManagerImpl yConfigManager, int taskType) {
        this.taskType = taskType;
        manager = yConfigManager;
    }

    private void fetchAndApply() {
        try {
            // Drops this thread to background priority for the file reads and JSON parsing below;
            // a failure here is only logged.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Exception e) {
            YConfigLog.errorWithException("YCONFIG",
                    "Exception while setting Thread priority!", e);
        }
        String originalBCookie = "";
        String payload;
        try {
            JSONObject yuidObj = ConfigDataStore.readYuidMap();
            if (yuidObj == null) {
                yuidObj = new JSONObject();
            }

            // The "latest" entry names the cookie whose cached parsed data is loaded; with no such
            // entry the payload is the empty string.
            originalBCookie = yuidObj.optString("latest");
            if (!StringUtil.isEmpty(originalBCookie)) {
                payload = ConfigDataStore.readCachedParsedData(originalBCookie);
            } else {
                payload = "";
            }
        } catch (Exception ce) {
            ConfigManagerImpl.increaseErrorCounter();
            YConfigLog.errorWithException(
                    "YCONFIG", "Exception while reading YUIDMapping!", ce);
            // A read failure leaves payload null, which stays distinct from the empty string used
            // when no cookie is stored.
            payload = null;
        }

        ConfigManagerImpl yConfigManager = manager;
        Context appContext = ConfigManagerImpl.peekAppContext(yConfigManager);
        ConfigMeta lastMeta = ConfigManagerImpl.peekMeta(manager);
        Environment env = ConfigManagerImpl.peekEnvironment(manager);
        ArrayList sdkInfoList = ConfigManagerImpl.peekSdkInfoManager(manager).getSdkInfoList();
        ExperimentStore experiments = ConfigManagerImpl.peekExperiments(manager);
        FeatureConfig featureConfigParams = ConfigManagerImpl.peekProcessor(manager);
        ConfigFetcher srv = new ConfigFetcher();
        srv.environment = env;
        srv.context = appContext;
        srv.meta = lastMeta;
        srv.extraList = sdkInfoList;
        srv.configParams = featureConfigParams;
        Parser newExperimentsParser = new Parser();
        List<Experiment> experimentsJson = null;
        try {
            // Parsing an empty experiments object gives the baseline list that replaces whatever
            // the store held.
            String defVal = "{ \"experiments\" : {} }";
            experimentsJson = newExperimentsParser.parseExperimentsJson(
                    featureConfigParams, defVal, null);
        } catch (Exception e) {
            YConfigLog.warnWithException("Exception ", e);
        }

        srv.experimentCache = experiments;
        // Replace the cached experiments with the freshly parsed empty set
        synchronized (experiments) {
            synchronized (experiments) {
                // Both maps are cleared together so propertyToExperiment never points at an
                // experiment that is no longer in experimentsByName.
                experiments.experimentsByName.clear();
                experiments.propertyToExperiment.clear();
            }
            // If the baseline parse threw, the store is simply left empty.
            if (experimentsJson != null) {
                synchronized (experiments) {
                    for (Experiment exp : experimentsJson) {
                        experiments.addExperiment(exp);
                    }
                }
            }
        }
        // The fetcher is installed only after the reset, so it starts from the baseline set.
        ConfigManagerImpl.setExperimentsManager(yConfigManager, srv);
        boolean isOptInEnabled = false;
        synchronized (ConfigDataStore.class) {
            isOptInEnabled = ConfigDataStore.appContext.getFileStreamPath(
                ConfigDataStore.getExperimentsPrefix() + "BUCKETSELECT").exists();
        }
        // The presence of the bucket-selection file alone decides whether the opt-in path runs.
        if (isOptInEnabled) {
            // The cached payload is placed on the fetcher before optInSetup runs.
            ConfigManagerImpl.peekExperimentsManager(manager).latestPayload = payload;
            manager.optInSetup();
            try {
                Parser parser = new Parser();
                // The payload sent on becomes a Gson dump of parsing the store's own JSON; if
                // anything here throws, payload keeps the cached value.
                String json = ConfigManagerImpl.peekExperiments(manager).toJson().toString();
                ParserResult res = parser.parsePayload(
                        ConfigManagerImpl.peekProcessor(manager), json, null);
                payload = new Gson().toJson(res);
            } catch (Exception e) {
            }
            ConfigManagerImpl.optIn();
        }

        try {
            ConfigManagerImpl configManager = manager;
            ConfigManagerImpl.callStartScheduledConfigUpdater(configManager,
                    ConfigManagerImpl.callGetDefaultPayload(configManager),
                    payload, originalBCookie);
        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            YConfigLog.errorWithException("YCONFIG",
                    "Exception in preparing for original snapShot", e);
        } finally {
            // In finally, so parsing-complete is announced even when the updater throws.
            ConfigManagerImpl.callNotifyParsingComplete(manager);
        }
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1:
                // Callbacks run while the list's lock is held, and the list is emptied afterwards
                // so each registered callback hears one completion.
                synchronized (ConfigManagerImpl.peekForceRefreshListeners(manager)) {
                    ArrayList<RefreshCallback>
                            copyListeners = ConfigManagerImpl.peekForceRefreshListeners(manager);
                    for (RefreshCallback copyListener : copyListeners) {
                        copyListener.onRefreshCompleted();
                    }
                    ConfigManagerImpl.peekForceRefreshListeners(manager).clear();
                }
                return;

            case 0:
                // Unlike case 1, the list is kept, so the same callbacks later receive the
                // completion.
                synchronized (ConfigManagerImpl.peekForceRefreshListeners(manager)) {
                    ArrayList<RefreshCallback>
                            copyListeners = ConfigManagerImpl.peekForceRefreshListeners(manager);
                    for (RefreshCallback copyListener : copyListeners) {
                        copyListener.onRefreshStarted();
                    }
                }
                return;
            case 2:
                String status = "";
                ConfigManagerImpl yConfigManager = manager;
                if (ConfigManagerImpl.peekMachine(yConfigManager) != null) {
                    status = String.valueOf(
                            ConfigManagerImpl.peekMachine(yConfigManager).currentState);
                }
                // The request is sent only when the state machine is in DONE or START; with no
                // machine, status stays empty and nothing is sent.
                boolean ok = "DONE".equals(status) || "START".equals(status);
                Map<String, CookieStore> map = ConfigManagerImpl.getGuidCookieStoreMap();
                // Only the first entry of the cookie-store map is used, and an empty map sends
                // nothing.
                if (ok && map.entrySet().iterator().hasNext()) {
                    Map.Entry<String, CookieStore> entry = map.entrySet().iterator().next();
                    ConfigManagerImpl.callStartNetworkRequestWithParams(
                            yConfigManager,
                            NetworkRequestType.MAIL_FORCE_REFRESH,
                            entry.getKey(),
                            entry.getValue(),
                            ConfigManagerImpl.peekMailFetchListener(yConfigManager),
                            ConfigManagerImpl.peekEnvironment(yConfigManager));
                }
                return;
            case 3:
                fetchAndApply();
                return;
            case 4:
                ConfigManagerImpl.callStartNetworkRequest(manager, NetworkRequestType.SETUP);
                return;
            case 5:
                synchronized (ConfigManagerImpl.peekListeners(manager)) {
                    for (ConfigListener l : ConfigManagerImpl.peekListeners(manager)) {
                        l.onUpdated();
                    }
                }
                return;
            default:
                synchronized (ConfigManagerImpl.peekListeners(manager)) {
                    // Iterates over a copy, taken under the lock, so a listener that changes the
                    // list during onReset doesn't disturb the loop.
                    List<ConfigListener> copyListeners = new ArrayList<ConfigListener>(
                            ConfigManagerImpl.peekListeners(manager));
                    for (ConfigListener l : copyListeners) {
                        l.onReset();
                    }
                }
        }
    }
}
