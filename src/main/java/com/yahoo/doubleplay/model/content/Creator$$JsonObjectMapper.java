/*
 * Reads and writes Creator as JSON with two string fields, "avatar_url" and "name". _parse
 * positions the parser, rejects non-objects with null, and passes each field to parseField, which
 * ignores unknown keys. _serialize writes only the fields that are non-null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Creator$$JsonObjectMapper extends JsonMapper<Creator> {
    @Override
    public Creator parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static Creator _parse(JsonParser jsonParser) throws IOException {
        Creator instance = new Creator();
        // A parser with no current token has not started, so it is moved onto the first token.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value such as JSON null yields null instead of an empty Creator.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes any nested object or array under a key parseField ignored, so the loop
            // resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(Creator instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("avatar_url".equals(fieldName)) {
            // getValueAsString with a null default gives text for a string and null for JSON null,
            // an object or an array.
            instance.setAvatarUrl(jsonParser.getValueAsString((String) null));
        } else if ("name".equals(fieldName)) {
            instance.setName(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(Creator object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(Creator object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        // Null fields are left out rather than written as JSON null, so a Creator with only a name
        // writes {"name":"..."}.
        if (object.getAvatarUrl() != null) {
            generator.writeStringField("avatar_url", object.getAvatarUrl());
        }

        if (object.getName() != null) {
            generator.writeStringField("name", object.getName());
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
