/*
 * Reads and writes Items as JSON, handling only the "result" array and skipping any other field.
 * _parse advances to an object and passes each field to parseField, which builds the list by
 * calling Content's mapper once per element; _serialize writes that list back through the same
 * nested mapper.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Items$$JsonObjectMapper extends JsonMapper<Items> {
    @Override
    public Items parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static Items _parse(JsonParser jsonParser) throws IOException {
        Items instance = new Items();
        // A parser with no current token has not started, so it is advanced once.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value returns null after skipChildren consumes any nested structure.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes the value of any unhandled key that is an object or array; after the
            // handled array the parser is on END_ARRAY and nothing is skipped.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(Items instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("result".equals(fieldName)) {
            // A non-array "result", such as JSON null, sets the list to null.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setResults(null);
                return;
            }
            ArrayList<Content> collection = new ArrayList<Content>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // Each element is added exactly as Content's mapper returns it, with no filtering
                // here.
                collection.add(Content$$JsonObjectMapper._parse(jsonParser));
            }
            instance.setResults(collection);
        }
    }

    @Override
    public void serialize(Items object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(Items object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        List<Content> lstContent = object.getResults();
        // getResults never returns null, so this always runs and an empty or missing list is
        // written as "result":[].
        if (lstContent != null) {
            generator.writeFieldName("result");
            generator.writeStartArray();
            for (Content content : lstContent) {
                // Null entries are skipped, so the written array can be shorter than the list.
                if (content != null) {
                    Content$$JsonObjectMapper._serialize(content, generator, true);
                }
            }
            generator.writeEndArray();
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
