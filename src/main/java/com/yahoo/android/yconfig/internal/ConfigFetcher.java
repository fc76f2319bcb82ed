/*
 * Fetches the full experiment set from the server and applies manual variant overrides, both
 * against a shared ExperimentStore. The caller fills the public fields (store, meta, context,
 * environment, extras list, feature config) before calling either method, as ConfigTask does when
 * it builds one. fetchExperiments runs a transport on the calling thread, parses the body into
 * experiments and merges them into the store under the store's lock. selectVariant edits one
 * experiment's override in that same store and then passes the choice to ConfigDataStore.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.yahoo.android.yconfig.ConfigError;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.analytics.AnalyticsSink;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureConfig;
import com.yahoo.android.yconfig.internal.transport.ConfigTransport;
import com.yahoo.android.yconfig.internal.transport.ConfigTransportFactory;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ConfigFetcher {
    /**
     * Shared with ConfigTask and the manager; every read or write of it in this class is done
     * while holding its monitor.
     */
    public ExperimentStore experimentCache;
    public ConfigMeta meta;
    public Context context;
    public Environment environment;
    public ArrayList extraList;
    public FeatureConfig configParams;
    /**
     * Set by ConfigTask on the opt-in path to the cached parsed payload it read from storage.
     */
    public String latestPayload;

    public final void fetchExperiments(final ConfigTransportFactory transportFactory) {
        AnalyticsSink analytics = ConfigManagerImpl.getAnalytics();
        String url = environment.getUrl(meta.debugEnabled, context);
        Context ctx = context;
        ArrayList extras = extraList;
        ParameterProvider.ResponseType respType = ParameterProvider.ResponseType.ALL;
        String logDeliveryPath = "";
        String deviceId = "";
        String opt_in = "optIn";
        analytics.getClass();
        String version;
        // The version is read under the store's lock so the request carries a value that is not
        // mid-update by another thread.
        synchronized (experimentCache) {
            version = experimentCache.version;
        }
        ConfigTransport transport = transportFactory.createTransport(url,
                new com.google.android.material.shape.l(
                        ctx, extras, respType, "", version, null, logDeliveryPath, deviceId, opt_in));
        try {
            // run() works on the current thread and leaves either error or responseBody filled; on
            // error the method returns without touching the store.
            transport.run();
            ConfigError error = transport.error;
            if (error != null) {
                YConfigLog.warn("Transport error: " + error);
                return;
            }
            String payload = transport.responseBody;
            // A body that is not valid JSON throws here and is caught below, so the store keeps
            // its previous experiments.
            JSONObject responseObj = new JSONObject(payload);
            if (meta.debugEnabled) {
                YConfigLog.debug(
                        "YCONFIG", "allexperiment:" + responseObj.toString());
            }
            JSONObject featureObj = responseObj.optJSONObject("feature");
            Parser newExperimentsParser = new Parser();
            List<Experiment> experimentsJson =
                    newExperimentsParser.parseExperimentsJson(configParams, transport.responseBody, null);
            // A null list from the parser also leaves the store unchanged.
            if (experimentsJson == null) {
                return;
            }
            synchronized (experimentCache) {
                // updateExperiments carries over each experiment's earlier override, and the
                // feature block is swapped in the same locked section so toJson sees both from one
                // response.
                experimentCache.updateExperiments(experimentsJson);
                experimentCache.featureJson = featureObj;
            }
        } catch (Exception e) {
            YConfigLog.warnWithException("Invalid json format from server.", e);
        }
    }

    /**
     * Three outcomes: a variant equal to the assigned one clears the override, any other non-null
     * variant becomes the override, and null means no variant, stored as "___none___" unless
     * nothing was assigned. For example, with assigned "B": selecting "B" gives override null, "C"
     * gives "C", and null gives "___none___".
     */
    public final void selectVariant(final String experimentName, final String variant) {
        if (meta.debugEnabled) {
            YConfigLog.debug(
                    "YCONFIG", "selectVariant:" + experimentName + ":" + variant);
        }
        synchronized (experimentCache) {
            Map<String, Experiment> experiments;
            synchronized (experimentCache) {
                experiments = Collections.unmodifiableMap(experimentCache.experimentsByName);
            }
            Experiment exp = experiments.get(experimentName);
            if (variant != null) {
                if (variant.equals(exp.assignedVariant)) {
                    exp.overriddenVariant = null;
                } else {
                    exp.overriddenVariant = variant;
                }
            } else if (variant == null) {
                if (exp.assignedVariant == null) {
                    exp.overriddenVariant = null;
                } else {
                    exp.overriddenVariant = "___none___";
                }
            }
        }

        // Runs after the lock is released, with the requested variant passed exactly as given,
        // null included.
        ConfigDataStore.persistBucketSelection(experimentName, variant);
    }
}
