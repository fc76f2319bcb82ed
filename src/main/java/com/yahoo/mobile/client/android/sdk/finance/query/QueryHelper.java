package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class QueryHelper {

    // Static helpers only; never instantiated.
    private QueryHelper() {}

    /**
     * Builds a Gson builder with common attributes as well as the provided type adapters
     */
    @SuppressWarnings("WeakerAccess")
    public static GsonBuilder getGsonBuilder(List<ObjectTypeAdapter> adapters) {
        // The timestamp pattern is matched literally, so the trailing 'Z' must appear as text and
        // no other offset is parsed.
        GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        // A null adapter list is allowed and simply adds no adapters.
        if (adapters != null) {
            for (ObjectTypeAdapter adapter: adapters) {
                adapter.registerToGsonBuilder(gsonBuilder);
            }
        }

        return gsonBuilder;
    }

    /**
     * Builds Gson with common attributes as well as the provided type adapters
     */
    public static Gson getGson(List<ObjectTypeAdapter> adapters) {
        // Each call builds a new instance, so callers that parse often pay that cost every time.
        return getGsonBuilder(adapters).create();
    }

}
