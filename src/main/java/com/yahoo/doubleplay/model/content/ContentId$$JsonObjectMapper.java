/*
 * Maps a ContentId to and from a JSON object with "uuid" and "reference_id" string members.
 * version is neither read nor written, so a parsed ContentId keeps its default version.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ContentId$$JsonObjectMapper extends JsonMapper<ContentId> {
    @Override
    public ContentId parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static ContentId _parse(JsonParser jsonParser) throws IOException {
        ContentId instance = new ContentId();
        // Advance only when the parser has not yet read a token; nested calls arrive already on
        // the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value gives null, and skipChildren steps over an array so the caller stays
        // aligned.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Unknown members with object or array values are skipped whole here; scalar values
            // need no skipping.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(ContentId instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("reference_id".equals(fieldName)) {
            // JSON null, objects and arrays give null, and numbers are stored as their text.
            instance.setReferenceId(jsonParser.getValueAsString((String) null));
        } else if ("uuid".equals(fieldName)) {
            instance.setUuid(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(ContentId object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(ContentId object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null members are omitted rather than written as JSON null.
        if (object.getReferenceId() != null) {
            jsonGenerator.writeStringField("reference_id", object.getReferenceId());
        }
        if (object.getUuid() != null) {
            jsonGenerator.writeStringField("uuid", object.getUuid());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
