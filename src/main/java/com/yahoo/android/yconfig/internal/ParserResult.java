/*
 * Result of parsing a config payload: property values, experiment meta info, check points, a log
 * string, bucket log entries and combined variants. ConfigTask serializes one with Gson, and the
 * SerializedName annotations fix its JSON field names. Most getters store an empty collection in
 * place of null so callers need not null-check.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ParserResult {
    @SerializedName("mLogString")
    private String mLogString = "";
    @SerializedName("mYBucketGaLog")
    private HashMap<String, String> mYBucketGaLog = new HashMap<String, String>();
    @SerializedName("mPropertyValues")
    private HashMap<PropertyKey, ConfigValue> mPropertyValues;
    @SerializedName("mExperimentsMetaInfo")
    private HashMap<String, String> mExperimentsMetaInfo;
    @SerializedName("mCheckPoints")
    private List<Long> mCheckPoints;
    @SerializedName("mCombinedVariants")
    private List<CombinedVariant> mCombinedVariants;

    public ParserResult(HashMap<PropertyKey, ConfigValue> propertyValues,
                        HashMap<String, String> experimentsMetaInfo,
                        Set<Long> checkPoints, String logString,
                        HashMap<String, String> yBucketGaLog,
                        List<CombinedVariant> combinedVariants) {
        mPropertyValues = propertyValues;
        mExperimentsMetaInfo = experimentsMetaInfo;
        if (checkPoints != null) {
            // The set is copied into a list in the set's iteration order; a null set leaves the
            // field null until getCheckPoints fills it.
            mCheckPoints = new ArrayList<Long>(checkPoints);
        }
        mLogString = logString;
        mYBucketGaLog = yBucketGaLog;
        mCombinedVariants = combinedVariants;
    }

    /**
     * The empty list is stored, so later calls and the caller share the same list.
     */
    public List<Long> getCheckPoints() {
        if (mCheckPoints == null) {
            mCheckPoints = new ArrayList<Long>();
        }
        return mCheckPoints;
    }

    public List<CombinedVariant> getCombinedVariants() {
        if (mCombinedVariants == null) {
            mCombinedVariants = new ArrayList<CombinedVariant>();
        }

        return mCombinedVariants;
    }

    public HashMap<String, String> getExperimentsMetaInfo() {
        if (mExperimentsMetaInfo == null) {
            mExperimentsMetaInfo = new HashMap<String, String>();
        }
        return mExperimentsMetaInfo;
    }

    public String getLogString() {
        return mLogString;
    }

    public HashMap<PropertyKey, ConfigValue> getPropertyValues() {
        if (mPropertyValues == null) {
            mPropertyValues = new HashMap<PropertyKey, ConfigValue>();
        }
        return mPropertyValues;
    }

    /**
     * Unlike the other getters, the empty map is returned without being stored, so changes made to
     * it are lost.
     */
    public HashMap<String, String> getYBucketGaLog() {
        if (mYBucketGaLog == null) {
            return new HashMap<String, String>();
        }
        return mYBucketGaLog;
    }

    /**
     * Checks the field directly, so the result is the same before and after getPropertyValues
     * replaces a null with an empty map.
     */
    public boolean isEmpty() {
        return (mPropertyValues == null) || (mPropertyValues.size() == 0);
    }
}
