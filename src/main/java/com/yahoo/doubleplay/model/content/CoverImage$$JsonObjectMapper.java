/*
 * Reads and writes CoverImage as JSON, handling only the "resolutions" array and skipping any
 * other field. _parse walks the object's fields through parseField, which parses each element with
 * Resolution's mapper, then calls pickUrl once all fields are read so the image's URL reflects the
 * final array. _serialize writes the array back through the same nested mapper.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CoverImage$$JsonObjectMapper extends JsonMapper<CoverImage> {
    @Override
    public CoverImage parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static CoverImage _parse(JsonParser jsonParser) throws IOException {
        CoverImage instance = new CoverImage();
        // A fresh parser has no current token yet, so it is advanced once before the type check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value returns null after skipChildren consumes it, and pickUrl is never
            // reached in that case.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        // Runs after the loop so it sees the last "resolutions" value even if the key appears
        // twice.
        instance.pickUrl();
        return instance;
    }

    public static void parseField(CoverImage instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("resolutions".equals(fieldName)) {
            // A non-array value, such as JSON null, sets the array to null; pickUrl then leaves
            // the URL empty.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setResolutions(null);
                return;
            }
            List<Resolution> collection = new ArrayList<Resolution>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                collection.add(Resolution$$JsonObjectMapper._parse(jsonParser));
            }
            // The collected list is copied into an array of the same size, keeping elements
            // exactly as the nested mapper returned them.
            instance.setResolutions(collection.toArray(new Resolution[collection.size()]));
        }
    }

    @Override
    public void serialize(CoverImage object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(CoverImage object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        Resolution[] array = object.getResolutions();
        // Unlike the list-based mappers, this getter can return null, in which case the field is
        // omitted entirely.
        if (array != null) {
            generator.writeFieldName("resolutions");
            generator.writeStartArray();
            for (Resolution arrayItem : array) {
                // Null elements are skipped, so the written array can be shorter than the stored
                // one.
                if (arrayItem != null) {
                    Resolution$$JsonObjectMapper._serialize(arrayItem, generator, true);
                }
            }
            generator.writeEndArray();
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
