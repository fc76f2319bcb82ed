/*
 * Reads and writes ContentIds as JSON with Jackson's streaming parser and generator, handling only
 * the "result" array and skipping every other field. parse and serialize just delegate to the
 * static _parse and _serialize, which other mappers can call directly for nested objects. _parse
 * walks the object's fields and hands each to parseField, which builds the list by calling
 * ContentId's mapper once per element.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ContentIds$$JsonObjectMapper extends JsonMapper<ContentIds> {
    @Override
    public ContentIds parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static ContentIds _parse(JsonParser jsonParser) throws IOException {
        ContentIds instance = new ContentIds();
        // A parser that has read nothing yet has no current token, so it is advanced once; nested
        // calls arrive already on the element's first token.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Anything other than an object (JSON null, a scalar, an array) yields null, and
            // skipChildren consumes a whole array or object so the caller's parser stays in step.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes an object or array value that parseField ignored; after a handled "result"
            // array the parser sits on END_ARRAY, where skipChildren does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(ContentIds instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("result".equals(fieldName)) {
            // A non-array value, such as JSON null, sets the list to null rather than leaving an
            // earlier one in place.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setResults(null);
                return;
            }
            ArrayList<ContentId> collection = new ArrayList<ContentId>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // Each element is added exactly as the nested mapper returns it, with no filtering
                // here.
                collection.add(ContentId$$JsonObjectMapper._parse(jsonParser));
            }
            instance.setResults(collection);
        }
    }

    @Override
    public void serialize(ContentIds object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(ContentIds object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        List<ContentId> lstContentId = object.getResults();
        // getResults never returns null, so this branch always runs: an instance with no list
        // serializes as "result":[].
        if (lstContentId != null) {
            generator.writeFieldName("result");
            generator.writeStartArray();
            for (ContentId contentId : lstContentId) {
                if (contentId != null) {
                    ContentId$$JsonObjectMapper._serialize(contentId, generator, true);
                }
            }
            generator.writeEndArray();
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
