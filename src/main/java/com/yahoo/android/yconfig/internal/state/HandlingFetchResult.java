/*
 * Turns the outcome of a config fetch into stored and applied state, then moves the machine run to
 * Done. A 304 response only records the fetch time. Any other body is parsed into experiments and
 * a payload. The payload is cached under its etag, experiments are merged into the shared
 * ExperimentStore, and property values go to SnapshotManager. The shared ConfigMeta,
 * FeatureConfig, ExperimentStore, SnapshotHolder and SnapshotManager are looked up from the run by
 * class name. Failures are counted, reported to the request's scheduler when refresh is allowed,
 * and likewise end in Done.
 */
package com.yahoo.android.yconfig.internal.state;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.FetchOutcomeCallback;

import com.google.firebase.messaging.o;
import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigError;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.Parser;
import com.yahoo.android.yconfig.internal.ParserResult;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.ExperimentStore;
import com.yahoo.android.yconfig.internal.NetworkRequest;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapshotManager;
import com.yahoo.android.yconfig.internal.SnapshotHolder;
import com.yahoo.android.yconfig.internal.transport.ConfigTransport;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureConfig;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import labrom.stateside.noandr.State;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State handler that consumes a finished NetworkRequest, persists and applies any payload, and
 * always hands the request on to Done, whether it succeeded, was unchanged or failed.
 */
public class HandlingFetchResult implements State {
    private static final String TAG = "YCONFIG";

    @Override
    public final Object a(Object obj, labrom.stateside.rt.MachineRun bVar) {
        // Input of any other type is ignored: null is returned and no transition is made.
        if (!(obj instanceof NetworkRequest)) {
            return null;
        }
        NetworkRequest networkRequest = (NetworkRequest) obj;
        // Both objects come from the run's shared map keyed by class name and are used without
        // null checks, so the run must hold them before this state runs.
        ConfigMeta configMeta = (ConfigMeta) bVar.f.a.get(ConfigMeta.class.getName());
        FeatureConfig featureConfig = (FeatureConfig) bVar.f.a.get(FeatureConfig.class.getName());
        // These are declared outside the try so the merge and analytics code after it can read
        // them. Every catch returns, so optString is always assigned by the time it is used below.
        String reason = "";
        long duration = 0L;
        Collection parseExperimentsJson = null;
        ParserResult parsePayload = null;
        String requestId = null;
        String optString;
        try {
            ConfigTransport configTransport = networkRequest.transport;
            // On HTTP 304 nothing is parsed or merged; only meta is saved and the fetch time
            // recorded.
            if (configTransport.responseCode == 304) {
                YConfigLog.debug("YCONFIG", "304 response code received");
                configMeta.cancelRetry();
                configMeta.saveMeta();
                if (ConfigDataStore.isRefreshAllowed(networkRequest)) {
                    FetchOutcomeCallback scheduler = networkRequest.scheduler;
                    if (scheduler != null) {
                        scheduler.m();
                    }
                }
                String guid = networkRequest.transport.lastChangeIndex;
                // The key is the transport's lastChangeIndex, or LOGGED_OUT_GUID when it is empty,
                // the same rule as the success path below. Starting reads this preference to
                // throttle repeat fetches.
                String guidKey = StringUtils.isEmpty(guid) ? "LOGGED_OUT_GUID" : guid;
                long currentTimeMillis = System.currentTimeMillis();
                ConfigDataStore.appContext.getSharedPreferences("guid_successful_fetch", Context.MODE_PRIVATE)
                        .edit().putLong(guidKey, currentTimeMillis).apply();
                bVar.a(Done.class, networkRequest);
                return null;
            }
            String body = configTransport.responseBody;
            // A malformed or empty body throws JSONException here, which lands in the first catch
            // before any store, cache or snapshot is touched.
            JSONObject jSONObject = new JSONObject(configTransport.responseBody);
            if (configMeta.debugEnabled) {
                YConfigLog.debug("YCONFIG", "JSON body: " + jSONObject.toString());
            }
            Parser parser = new Parser();
            // Both parsers read the raw string rather than the JSONObject. Whether parsePayload is
            // null or empty decides below whether anything is cached or applied.
            parseExperimentsJson = parser.parseExperimentsJson(featureConfig, body, null);
            parsePayload = parser.parsePayload(featureConfig, body, null);
            configTransport = networkRequest.transport;
            requestId = configTransport.requestId;
            duration = configTransport.durationMs;
            String etag = configTransport.eTag;
            String cookieId = configTransport.yCookie;
            reason = configTransport.reasonCode;
            String guid = configTransport.lastChangeIndex;
            // Remember when this guid last received a non-empty payload
            if (parsePayload != null && !parsePayload.isEmpty()) {
                if (StringUtils.isEmpty(guid)) {
                    guid = "LOGGED_OUT_GUID";
                }
                long currentTimeMillis = System.currentTimeMillis();
                ConfigDataStore.appContext.getSharedPreferences("guid_successful_fetch", Context.MODE_PRIVATE)
                        .edit().putLong(guid, currentTimeMillis).apply();
            }
            // A forced mail refresh whose yCookie does not match only caches the payload and
            // updates the mapping. It skips the merge, snapshot, version and meta updates and goes
            // straight to Done without cancelling the retry.
            if (NetworkRequestType.MAIL_FORCE_REFRESH.equals(networkRequest.requestType) && !ConfigDataStore.matchesBcookieY(cookieId)) {
                if (parsePayload != null && !parsePayload.isEmpty()) {
                    // Without an etag nothing is written to the cache, but the yuid mapping is
                    // still updated.
                    if (!StringUtils.isEmpty(etag)) {
                        ConfigDataStore.writeCachedParsedData(new Gson().toJson(parsePayload), etag);
                    }
                    ConfigDataStore.updateYuidMapping(networkRequest);
                }
                bVar.a(Done.class, networkRequest);
                return null;
            }
            if (parsePayload != null && !parsePayload.isEmpty()) {
                // _ycupd is set to the current time in milliseconds whenever a non-empty payload
                // arrives on this path.
                if (ConfigManagerImpl.getAnalytics() != null) {
                    ConfigManagerImpl.getAnalytics().setAttribute("_ycupd", String.valueOf(System.currentTimeMillis()));
                }
                if (!StringUtils.isEmpty(etag)) {
                    ConfigDataStore.writeCachedParsedData(new Gson().toJson(parsePayload), etag);
                }
                ConfigDataStore.updateYuidMapping(networkRequest);
            }
            // optString returns an empty string when changeIndex is absent, and the version update
            // below treats an empty string as no change.
            optString = jSONObject.optString("changeIndex");
        } catch (JSONException e) {
            YConfigLog.errorWithException(TAG, "Json parse error", e);
            ConfigError configError = new ConfigError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
            ConfigManagerImpl.increaseErrorCounter();
            if (ConfigManagerImpl.getAnalytics() != null) {
                HashMap q = com.appsflyer.internal.SingleEntryMaps.q("exp_det", "JSON Exception");
                // Elapsed time is measured from timestampMillis, which Starting set when the
                // request began.
                ConfigManagerImpl.getAnalytics().logTimedEvent(configError.getCode(), System.currentTimeMillis() - networkRequest.timestampMillis, q);
            }
            if (ConfigDataStore.isRefreshAllowed(networkRequest)) {
                FetchOutcomeCallback scheduler = networkRequest.scheduler;
                if (scheduler != null) {
                    scheduler.k(configError);
                }
            }
            configMeta.cancelRetry();
            bVar.a(Done.class, networkRequest);
            return null;
        } catch (IOException e2) {
            YConfigLog.errorWithException(TAG, "IO Exception", e2);
            ConfigError configError2 = new ConfigError(ConfigManagerError.Category.IO, e2.toString());
            ConfigManagerImpl.increaseErrorCounter();
            if (ConfigManagerImpl.getAnalytics() != null) {
                HashMap q2 = com.appsflyer.internal.SingleEntryMaps.q("exp_det", "IO Exception");
                ConfigManagerImpl.getAnalytics().logTimedEvent(configError2.getCode(), System.currentTimeMillis() - networkRequest.timestampMillis, q2);
            }
            if (ConfigDataStore.isRefreshAllowed(networkRequest)) {
                FetchOutcomeCallback scheduler = networkRequest.scheduler;
                if (scheduler != null) {
                    scheduler.k(configError2);
                }
            }
            configMeta.cancelRetry();
            bVar.a(Done.class, networkRequest);
            return null;
        } catch (Exception e3) {
            ConfigManagerImpl.increaseErrorCounter();
            e3.printStackTrace();
            ConfigError configError3 = new ConfigError(ConfigManagerError.Category.NOT_VALID_JSON, e3.toString());
            if (ConfigDataStore.isRefreshAllowed(networkRequest)) {
                FetchOutcomeCallback scheduler = networkRequest.scheduler;
                if (scheduler != null) {
                    scheduler.k(configError3);
                }
            }
            configMeta.cancelRetry();
            bVar.a(Done.class, networkRequest);
            return null;
        }
        ExperimentStore experimentStore = (ExperimentStore) bVar.f.a.get(ExperimentStore.class.getName());
        // Merging, snapshot work and the _Tnew event run only for a non-empty payload, while the
        // changeIndex version update further down runs either way.
        if (parsePayload != null && !parsePayload.isEmpty()) {
            if (parseExperimentsJson != null) {
                // Holding the store's monitor for the whole merge keeps it from interleaving with
                // the version write below, which locks the same object.
                synchronized (experimentStore) {
                    if (configMeta.debugEnabled) {
                        YConfigLog.debug("YCONFIG", "merge original data:" + experimentStore.experimentsByName.values().toString());
                        YConfigLog.debug("YCONFIG", "new data:" + parseExperimentsJson.toString());
                        // This is a debug-only dump. The defaulted and read key sets are each
                        // copied under their own lock and parsed into PropertyKey values before
                        // logging.
                        StringBuilder defaultedBuilder = new StringBuilder("defaulted properties:");
                        HashSet defaultedSet = new HashSet<>();
                        synchronized (configMeta.cachedKeys) {
                            for (String key : configMeta.cachedKeys) {
                                defaultedSet.add(PropertyKey.parse(key));
                            }
                        }
                        YConfigLog.debug("YCONFIG", defaultedBuilder.append(defaultedSet.toString()).toString());
                        StringBuilder readBuilder = new StringBuilder("read properties:");
                        HashSet readSet = new HashSet<>();
                        synchronized (configMeta.pendingKeys) {
                            for (String key : configMeta.pendingKeys) {
                                readSet.add(PropertyKey.parse(key));
                            }
                        }
                        YConfigLog.debug("YCONFIG", readBuilder.append(readSet.toString()).toString());
                    }
                    for (Experiment experiment : (Collection<Experiment>) parseExperimentsJson) {
                        // Each parsed experiment is added one at a time into the existing store
                        // rather than replacing its contents.
                        experimentStore.addExperiment(experiment);
                    }
                }
            }
            SnapshotHolder snapshotHolder = (SnapshotHolder) bVar.f.a.get(SnapshotHolder.class.getName());
            ((SnapshotManager) bVar.f.a.get(SnapshotManager.class.getName())).applyConfig(parsePayload.getPropertyValues(), parsePayload.getExperimentsMetaInfo(), parsePayload.getCheckPoints(), parsePayload.getLogString(), parsePayload.getYBucketGaLog(), false);
            // The snapshot is read from the holder only after applyConfig has run.
            o snapshot = snapshotHolder.snapshot;
            if (snapshot != null) {
                // The scan stops at the first __OVERRIDE or __RESET_GUID key, compared
                // case-insensitively. HashMap order is unspecified, so a payload holding both
                // triggers only whichever is met first.
                for (Object item : ((HashMap) snapshot.b_4).entrySet()) {
                    PropertyKey propertyKey = (PropertyKey) ((Map.Entry) item).getKey();
                    if ("__OVERRIDE".equalsIgnoreCase(propertyKey.getKey())) {
                        // The current snapshot also becomes the default one, and _t is set to the
                        // holder's collected values joined with commas.
                        snapshotHolder.defaultSnapshot = snapshot;
                        // Like every other analytics use in this method, this call checks for
                        // null analytics.
                        if (ConfigManagerImpl.getAnalytics() != null) {
                            ConfigManagerImpl.getAnalytics().setAttribute("_t", TextUtils.join(",", snapshotHolder.collectValues()));
                        }
                        break;
                    }
                    if ("__RESET_GUID".equalsIgnoreCase(propertyKey.getKey())) {
                        ConfigManagerImpl.resetGuidMap();
                        break;
                    }
                }
            }
            if (ConfigManagerImpl.getAnalytics() != null) {
                HashSet keySet = snapshotHolder.snapshotKeys();
                // setExperiments is skipped when the key set is empty.
                if (!keySet.isEmpty()) {
                    ConfigManagerImpl.getAnalytics().setExperiments(keySet);
                }
                HashMap hashMap = new HashMap<>();
                HashSet hashSet = new HashSet<>();
                o currentSnapshot = snapshotHolder.snapshot;
                if (currentSnapshot != null) {
                    // The tag is the snapshot's string field when that is non-empty, otherwise
                    // every value of its map field. With neither, _Tnew is logged as an empty
                    // string.
                    String tag = (String) currentSnapshot.a_6;
                    if (!StringUtils.isEmpty(tag)) {
                        hashSet.add(tag);
                    } else {
                        HashMap tagMap = (HashMap) currentSnapshot.c_2;
                        if (tagMap != null) {
                            hashSet.addAll(tagMap.values());
                        }
                    }
                }
                hashMap.put("_Tnew", TextUtils.join(",", hashSet));
                // Request id, duration and reason are attached together, and only when the
                // transport supplied a request id. For example, durationMs 250 is sent as _exprt
                // "250".
                if (!StringUtils.isEmpty(requestId)) {
                    hashMap.put("_exprid", requestId);
                    hashMap.put("_exprt", new Long(duration).toString());
                    hashMap.put("reason", reason);
                }
                // Code 0 is logged on this normal path, unlike the error codes logged in the
                // catches, and it is timed from the request start.
                ConfigManagerImpl.getAnalytics().logTimedEvent(0, System.currentTimeMillis() - networkRequest.timestampMillis, hashMap);
            }
        }
        // For example, a body with changeIndex "42" sets the store version to "42" and _ycupdidx
        // to "42", even if the payload was empty.
        if (optString != null && !optString.equals("")) {
            synchronized (experimentStore) {
                experimentStore.version = optString;
            }
        }
        if (ConfigManagerImpl.getAnalytics() != null && optString != null && !optString.equals("")) {
            ConfigManagerImpl.getAnalytics().setAttribute("_ycupdidx", optString);
        }
        // Meta is saved on every normal path, including an empty payload, before the scheduler is
        // notified and Done takes over.
        configMeta.saveMeta();
        configMeta.cancelRetry();
        if (ConfigDataStore.isRefreshAllowed(networkRequest)) {
            FetchOutcomeCallback scheduler = networkRequest.scheduler;
            if (scheduler != null) {
                scheduler.m();
            }
        }
        bVar.a(Done.class, networkRequest);
        return null;
    }

    @Override
    public final String toString() {
        return "HANDLING_FETCH_RESULT";
    }
}
