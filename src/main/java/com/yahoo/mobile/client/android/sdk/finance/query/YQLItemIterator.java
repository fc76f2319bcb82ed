/*
 * Walks a streaming JSON response shaped as {query:{created, lang, results:{item}}} and stops each
 * time the reader sits on an item. depth is kept between calls to each(). Keys that aren't
 * recognised are skipped. After each true result, the caller must consume exactly one item value
 * before it calls each() again.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.model.Identifier;
import com.yahoo.mobile.client.android.sdk.finance.model.OptionalArray;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.Date;
import java.io.IOException;

public class YQLItemIterator {
    /**
     * This stays 0 when created is missing or can't be parsed, and YQLQuery then uses the HTTP
     * server date.
     */
    public long createdTimeMS = 0;
    public String lang = "";

    private final JsonReader reader;
    private final OptionalArray item;

    /**
     * Holds 0 before the root, 1 inside the root, 2 inside query, 3 inside results and 4 inside
     * item.
     */
    private int depth;

    public YQLItemIterator(JsonReader reader) {
        this.reader = reader;
        this.item = new OptionalArray(reader);
    }

    public final boolean each() throws IOException {
        DebugLog.d("invoked with depth=" + depth);

        if (depth == 0) {
            depth++;
            reader.beginObject();
        } else if (depth == 4) { // query.results.item
            if (item.each()) {
                return true;
            }
            depth--;
        }

        while (depth > 0) {
            if (reader.hasNext()) {
                String name = reader.nextName();
                Identifier id = Identifier.identify(name);

                DebugLog.d("depth=" + depth + " name=" + name + " id=" + id.identifierName);

                if (depth == 1 && id == Identifier.query) {         // root value
                    depth++;

                    reader.beginObject();

                } else if (depth == 2 && id == Identifier.results) { // query value
                    depth++;

                    reader.beginObject();

                } else if (depth == 2 && id == Identifier.created) { // query value
                    Date created = BaseModel.stringToDate(reader.nextString());
                    if (created != null) {
                        createdTimeMS = created.getTime();
                    }

                } else if (depth == 2 && id == Identifier.lang) { // query value
                    lang = reader.nextString();

                } else if (depth == 3 && id == Identifier.item) { // results value
                    depth++;

                    if (item.each()) {
                        return true;
                    } else {
                        depth--;

                    }

                } else {
                    reader.skipValue();
                }
            } else {
                // The object at this depth is used up, so close it and step out. Closing the root
                // brings depth to 0, which ends the loop and returns false.
                DebugLog.d("no more nexts; depth " + depth + "->" + (depth - 1));
                depth--;

                reader.endObject();
            }
        }

        DebugLog.d("no more anything");
        return false;
    }
}
