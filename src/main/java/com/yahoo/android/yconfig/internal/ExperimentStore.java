/*
 * Holds experiments by name, an index from each property key to the experiment whose variants
 * define it, a version string and the feature JSON. addExperiment keeps the two maps consistent,
 * updateExperiments merges a fresh list while carrying over overrides, and toJson rebuilds an
 * assigned-style response from the effective variants. Every method synchronizes on the store
 * itself, the same lock callers take around compound updates.
 */
package com.yahoo.android.yconfig.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ExperimentStore {
    /**
     * Sent along with each fetch request by ConfigFetcher.
     */
    public String version = "0";
    public final HashMap<String, Experiment> experimentsByName = new HashMap<String, Experiment>();
    public final HashMap<PropertyKey, Experiment> propertyToExperiment = new HashMap<PropertyKey, Experiment>();

    public JSONObject featureJson;

    /**
     * Removes the replaced experiment's index entries only where that experiment still owns them,
     * then points every key of the new one's variants at it, so a key shared by two experiments
     * goes to whichever was added last. Returns the replaced experiment, or null.
     */
    public synchronized Experiment addExperiment(Experiment experimentAssign) {
        Experiment previous = experimentsByName.get(experimentAssign.name);
        if (previous != null) {
            for (ConfigJson cj : previous.variants.values()) {
                for (PropertyKey pk : cj.entries.keySet()) {
                    if (propertyToExperiment.get(pk) == previous) {
                        propertyToExperiment.remove(pk);
                    }
                }
            }
        }
        for (ConfigJson cj : experimentAssign.variants.values()) {
            for (PropertyKey pk : cj.entries.keySet()) {
                propertyToExperiment.put(pk, experimentAssign);
            }
        }

        return experimentsByName.put(experimentAssign.name, experimentAssign);
    }

    public synchronized JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("responseType", "assigned");
            if (featureJson != null) {
                obj.put("feature", featureJson);
            }

            JSONObject arr = new JSONObject();
            for (Map.Entry<String, Experiment> e : experimentsByName.entrySet()) {
                final String expName = e.getKey();
                final Experiment exp = e.getValue();

                JSONObject entry = new JSONObject();
                ConfigJson variant = exp.resolveVariant();
                // An experiment with no effective variant is logged and left out of the rebuilt
                // response.
                if (variant == null) {
                    Log.wtf("Experiments", "Cache file reconstruction encountered a null variant");
                    continue;
                }

                entry.put("variants", variant.toJson());
                entry.put("assigned", variant.name);
                arr.put(expName, entry);
            }

            obj.put("experiments", arr);
            if (featureJson != null) {
                obj.put("feature", featureJson);
            }
        } catch (Exception e) {
        }

        return obj;
    }

    public synchronized void updateExperiments(List<Experiment> exps) {
        for (Experiment exp : exps) {
            Experiment tmp = new Experiment();
            tmp.variants = new HashMap<String, ConfigJson>();
            tmp.name = exp.name;
            tmp.variants = exp.variants;
            tmp.assignedVariant = exp.assignedVariant;
            tmp.overriddenVariant = exp.overriddenVariant;

            // Keep a manual variant override across updates
            Experiment old = addExperiment(tmp);
            if (old != null) {
                tmp.overriddenVariant = old.overriddenVariant;
            }
        }
    }
}
