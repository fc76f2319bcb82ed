/*
 * Reads and writes a UserInterest's id and name as JSON through Jackson's streaming parser and
 * generator. parse and serialize forward to the static _parse and _serialize. _parse passes each
 * field to parseField, which sets id or name and ignores other names. The liked and disliked flags
 * are neither read nor written here, so parsed instances start with both false.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps UserInterest to and from JSON; a value that is not an object reads as null.
 */
public final class UserInterest$$JsonObjectMapper extends JsonMapper<UserInterest> {
    @Override
    public UserInterest parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static UserInterest _parse(JsonParser jsonParser) throws IOException {
        UserInterest instance = new UserInterest();
        // A parser that has not been advanced is stepped onto its first token, and a positioned
        // parser keeps its place.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Skips the whole value so the caller's parser resumes after it.
            jsonParser.skipChildren();
            return null;
        }
        // Each pass reads a field name, steps onto its value and parses it, until the closing
        // brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Passes over a nested object or array value so that the next token read is a field
            // name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(UserInterest instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // A JSON null gives null, and a numeric id gives its text.
            instance.setId(jsonParser.getValueAsString((String) null));
        } else if ("name".equals(fieldName)) {
            instance.setName(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(UserInterest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(UserInterest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When false, the fields go into an object the caller has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null values are left out, and parsing that output leaves them null again.
        if (object.getId() != null) {
            jsonGenerator.writeStringField("id", object.getId());
        }
        if (object.getName() != null) {
            jsonGenerator.writeStringField("name", object.getName());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
