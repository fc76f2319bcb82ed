package com.cyratra.android.homepage;

import androidx.annotation.NonNull;

import com.cyratra.android.utils.TBLColorUtils;
import com.cyratra.android.utils.TBLLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TBLHomePageColorConfig {
    private static final String TAG = TBLHomePageColorConfig.class.getSimpleName();
    /**
     * Default color parsed from this instance's config.
     */
    private int mDefaultColor;
    private Map<String, Integer> mCategoryLightThemeColors = new HashMap<>();
    private Map<String, Integer> mCategoryDarkThemeColors = new HashMap<>();

    public TBLHomePageColorConfig(JSONObject config) {
       // With no "subSectionText" the maps stay empty and lookups fall back to the default
       // color.
       if (null == config || !config.has("subSectionText")) {
           TBLLogger.w(TAG, "No color configuration available on the config");
           return;
       }

        try {
            final JSONObject subSectionText = config.getJSONObject("subSectionText");

            mCategoryLightThemeColors = parseColorsToMap(subSectionText.optJSONObject("light"));
            mCategoryDarkThemeColors = parseColorsToMap(subSectionText.optJSONObject("dark"));
            // A missing default key gives an empty string to the parser; the maps are parsed
            // first so they are kept if it throws.
            mDefaultColor = TBLColorUtils.parseHexColor(subSectionText.optString("subSectionTextDefaultColor"));
        } catch (Exception e) {
            TBLLogger.e(TAG, e.getLocalizedMessage());
        }
    }

    private HashMap<String, Integer> parseColorsToMap(JSONObject colorList) {
        final HashMap<String, Integer> colorsMap = new HashMap<>();
        if (null == colorList) {
            TBLLogger.w(TAG, "color JSONObject is null returning empty map");
            return colorsMap;
        }

        // A category whose color fails to parse is skipped and logged, while the remaining
        // categories are still added.
        for (Iterator<String> iter = colorList.keys(); iter.hasNext();) {
            String categoryName = iter.next();
            try {
                colorsMap.put(categoryName.toLowerCase(), TBLColorUtils.parseHexColor(colorList.optString(categoryName)));
            } catch (Exception e) {
                TBLLogger.e(TAG, e.getLocalizedMessage());
            }
        }

        return colorsMap;
    }

    public int getColorForCategory(@NonNull String categoryName, boolean darkMode) {
        // Lookup lower-cases the name, matching the lower-cased keys stored from the config.
        final String category = categoryName.toLowerCase();
        final Integer myColor =  (darkMode ? mCategoryDarkThemeColors.get(category) : mCategoryLightThemeColors.get(category));
        if(null != myColor) {
            return myColor;
        }
        return mDefaultColor;
    }

}
