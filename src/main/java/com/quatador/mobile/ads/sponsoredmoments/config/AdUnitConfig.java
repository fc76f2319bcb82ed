/*
 * Describes one ad unit: its type, identifiers, sizes, a template for each format and custom
 * targeting parameters. One constructor identifies the unit by placement key and unit string, the
 * other by id, name and path. addSize appends sizes one at a time, and sanitizeCustomParams
 * converts app-supplied values into a String-to-String map that it also stores in customParams.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import android.text.TextUtils;
import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaBorderStyle;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.TaboolaConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

public final class AdUnitConfig
{
    public final SMAdUnitConfig.SMAdUnitType unitType;
    /**
     * Keyed by SMAdUnitFormat and read by hasTemplate.
     */
    public final HashMap templatesByFormat = new HashMap<>();
    /**
     * Holds android.util.Pair width/height entries, while sizeRange is a kotlin.Pair.
     */
    public final ArrayList sizes = new ArrayList<>();
    public String adUnitString = null;
    public String adUnitId = null;
    public String adUnitName = null;
    public String adUnitPath = null;
    public TaboolaConfig taboolaConfig = null;
    public final ArrayList extraSizes = new ArrayList<>();
    public Pair sizeRange = null;
    public final HashMap customParamsSource = new HashMap();
    public String placementKey;
    /** The name that the unit's refresh config is kept under, when it is not the placement's. */
    public String alias = null;
    public HashMap<String, String> customParams = new HashMap<>();
    /** The unit's Taboola border style (the config manager sets it when the unit enables one). */
    public TaboolaBorderStyle taboolaUtils = null;

    public AdUnitConfig(final SMAdUnitConfig.SMAdUnitType unitType, final String placementKey,
                        final String adUnitString)
    {
        new ArrayList<>();
        this.unitType = unitType;
        this.placementKey = placementKey;
        this.adUnitString = adUnitString;
        // Passing null makes sanitizeCustomParams throw inside its try block. The catch logs the
        // error, and customParams ends up as the empty returned map.
        this.customParams = sanitizeCustomParams(null);
    }

    public AdUnitConfig(final SMAdUnitConfig.SMAdUnitType unitType, final String adUnitId, final String adUnitName,
                        final String adUnitPath)
    {
        new ArrayList<>();
        this.unitType = unitType;
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        // This constructor leaves placementKey and adUnitString null, and customParams stays the
        // empty map from its initializer.
        this.adUnitPath = adUnitPath;
    }

    // Adds a new ad size to the list unless it's a specific skipped size.
    public final void addSize(int width, int height)
    {
        // Only 300x600 is dropped. Every other pair is appended, including zero or negative sizes,
        // and duplicates are kept.
        if (width == 300 && height == 600)
        {
            return;
        }
        android.util.Pair size = new android.util.Pair<>(width, height);
        sizes.add(size);
    }

    public final boolean hasTemplate(final SMAdUnitConfig.SMAdUnitFormat format,
                                     final SMAdUnitConfig.SMAdUnitTemplate template)
    {
        // Compares by reference. A format with no entry gives false, even when template is null.
        return templatesByFormat.get(format) != null && templatesByFormat.get(format) == template;
    }

    public final HashMap<String, String> sanitizeCustomParams(HashMap appCustomParams)
    {
        HashMap<String, String> localMap = new HashMap<>();
        try
        {
            // A null map throws here and goes to the catch below, which returns the map built so
            // far.
            Iterator it = appCustomParams.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry pair = (Map.Entry) it.next();
                String key = (String) (pair.getKey());
                Object value = pair.getValue();
                if (!TextUtils.isEmpty(key) && value != null)
                {
                    if (value instanceof String)
                    {
                        if (!((String) value).isEmpty())
                        {
                            localMap.put(key, (String) value);
                        }
                    }
                    else if (value instanceof ArrayList)
                    {
                        // A list is kept only if it is non-empty and its first element is a
                        // String; later elements are not type-checked.
                        if (!((ArrayList) value).isEmpty() && ((ArrayList) value).get(0) instanceof String)
                        {
                            // Arrays.asList wraps the whole list as one element, so join returns
                            // the list's toString. For example, ["a", "b c"] becomes "[a, b c]",
                            // and stripping the brackets and all whitespace gives "a,bc", so
                            // spaces inside values are removed as well.
                            String commaSeparatedList =
                                TextUtils.join(",", new ArrayList<>(Arrays.asList((ArrayList) (value))));

                            commaSeparatedList = commaSeparatedList.replace("[", "");
                            commaSeparatedList = commaSeparatedList.replace("]", "");
                            commaSeparatedList = commaSeparatedList.replaceAll("\\s", "");

                            localMap.put(key, commaSeparatedList);
                        }
                    }
                    else
                    {
                        Log.e("m", "Please set the " +
                                         "value of appCustomParams " +
                                         "to either String or ArrayList<String>");
                    }
                }
                // The field is assigned inside the loop, so an empty input map leaves customParams
                // unchanged while the method returns an empty map. If an entry throws partway
                // through, the field already refers to this same map, which holds the entries
                // added before the failure.
                this.customParams = localMap;
            }
        }
        catch (Exception e)
        {
            Log.e("m", "Exception when setting the appCustomParams");
        }
        return localMap;
    }
}
