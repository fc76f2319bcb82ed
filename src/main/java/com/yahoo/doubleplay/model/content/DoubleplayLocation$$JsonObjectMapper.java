/*
 * Reads and writes DoubleplayLocation as JSON with the keys "dma_id", "has_localnews",
 * "display_name" and "woeId". _parse moves the parser to an object, then sends each field to
 * parseField, which sets the matching property and ignores other keys. _serialize writes the
 * strings only when non-null but always writes the boolean.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DoubleplayLocation$$JsonObjectMapper extends JsonMapper<DoubleplayLocation> {
    @Override
    public DoubleplayLocation parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static DoubleplayLocation _parse(JsonParser jsonParser) throws IOException {
        DoubleplayLocation instance = new DoubleplayLocation();
        // An untouched parser has no current token, so it is advanced before the check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value, such as JSON null or a number, yields null after skipChildren
            // consumes any structure.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes a nested value under an unhandled key so the next nextToken lands on a
            // field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(DoubleplayLocation instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("dma_id".equals(fieldName)) {
            instance.setDmaId(jsonParser.getValueAsString((String) null));
        } else if ("has_localnews".equals(fieldName)) {
            // getValueAsBoolean gives true for JSON true and falls back to false for a value it
            // cannot read as a boolean.
            instance.setHasLocalnews(jsonParser.getValueAsBoolean());
        } else if ("display_name".equals(fieldName)) {
            instance.setDisplayName(jsonParser.getValueAsString((String) null));
        } else if ("woeId".equals(fieldName)) {
            // This key is camelCase while the others use underscores, so both spellings must match
            // the wire format.
            instance.setWoeId(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(DoubleplayLocation object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(DoubleplayLocation object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        if (object.getDmaId() != null) {
            generator.writeStringField("dma_id", object.getDmaId());
        }

        // The primitive boolean has no null state, so it is written every time: a location with
        // only a display name writes {"has_localnews":false,"display_name":"..."}.
        generator.writeBooleanField("has_localnews", object.getHasLocalnews());

        if (object.getDisplayName() != null) {
            generator.writeStringField("display_name", object.getDisplayName());
        }

        if (object.getWoeId() != null) {
            generator.writeStringField("woeId", object.getWoeId());
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
