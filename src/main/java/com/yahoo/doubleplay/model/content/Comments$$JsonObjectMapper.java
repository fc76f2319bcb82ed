/*
 * Converts a Comments object to and from a JSON object whose only recognised member is a "result"
 * array of CommentMeta objects, and hands each element to CommentMeta's mapper. parse and
 * serialize forward to the static _parse and _serialize, so other mappers can nest this one
 * without an instance. _parse walks the object one member at a time through parseField, and
 * _serialize writes the list back under the same name.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Comments$$JsonObjectMapper extends JsonMapper<Comments> {
    @Override
    public Comments parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static Comments _parse(JsonParser jsonParser) throws IOException {
        Comments instance = new Comments();
        // A fresh parser has no current token yet, so it is advanced once; a parser that an
        // enclosing mapper has already positioned is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object, such as JSON null or a bare number, is skipped and
        // yields null rather than an empty Comments.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // For an unknown member whose value is an object or array, this skips the whole value
            // so the loop resumes at the next name. After an array that parseField consumed, the
            // parser is on its closing token and this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(Comments instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("result".equals(fieldName)) {
            // A "result" that is not an array, JSON null included, sets the list to null, and a
            // repeated key replaces the earlier list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<CommentMeta> list = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(CommentMeta$$JsonObjectMapper._parse(jsonParser));
                }
                instance.setResults(list);
                return;
            }
            instance.setResults(null);
        }
    }

    @Override
    public void serialize(Comments object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(Comments object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // getResults never returns null, so "result" is always written, as [] when nothing was
        // set, and null elements are dropped from the array.
        List<CommentMeta> list = object.getResults();
        if (list != null) {
            jsonGenerator.writeFieldName("result");
            jsonGenerator.writeStartArray();
            for (CommentMeta element : list) {
                if (element != null) {
                    CommentMeta$$JsonObjectMapper._serialize(element, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
