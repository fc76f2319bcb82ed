/*
 * Reads and writes ItemsComment as JSON, handling only the "result" array and skipping all other
 * keys. _parse moves to an object and sends each field to parseField, which fills the list by
 * calling CommentItem's mapper once per element. _serialize writes the list back through that same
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

public final class ItemsComment$$JsonObjectMapper extends JsonMapper<ItemsComment> {
    @Override
    public ItemsComment parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static ItemsComment _parse(JsonParser jsonParser) throws IOException {
        ItemsComment instance = new ItemsComment();
        // A parser with no current token has not started reading, so it is advanced once.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Any non-object value, including JSON null, returns null after skipChildren consumes
            // any array or object.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes the value of an unhandled key when it is an object or array, keeping the
            // loop on field names.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(ItemsComment instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("result".equals(fieldName)) {
            // A non-array "result" value sets the list to null rather than keeping a previous one.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setResults(null);
                return;
            }
            ArrayList<CommentItem> collection = new ArrayList<CommentItem>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // Elements are added as CommentItem's mapper returns them, without filtering.
                collection.add(CommentItem$$JsonObjectMapper._parse(jsonParser));
            }
            instance.setResults(collection);
        }
    }

    @Override
    public void serialize(ItemsComment object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(ItemsComment object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        List<CommentItem> lstCommentItem = object.getResults();
        // getResults never returns null, so the field is always written, as "result":[] when no
        // list is set.
        if (lstCommentItem != null) {
            generator.writeFieldName("result");
            generator.writeStartArray();
            for (CommentItem commentItem : lstCommentItem) {
                // Null entries are skipped on output, so the written array can be shorter than the
                // list.
                if (commentItem != null) {
                    CommentItem$$JsonObjectMapper._serialize(commentItem, generator, true);
                }
            }
            generator.writeEndArray();
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
