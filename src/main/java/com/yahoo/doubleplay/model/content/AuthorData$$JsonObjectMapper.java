/*
 * _parse walks one JSON object token by token and hands each key to parseField, which sets the
 * matching field and ignores unknown keys. _serialize writes only non-null fields.
 * writeStartAndEnd decides whether braces wrap those fields, so the fields can also be written
 * into an enclosing object.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps AuthorData to and from JSON; a value that is not an object reads as null.
 */
public final class AuthorData$$JsonObjectMapper extends JsonMapper<AuthorData> {
    @Override
    public AuthorData parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static AuthorData _parse(JsonParser jsonParser) throws IOException {
        AuthorData instance = new AuthorData();
        // A fresh parser has no current token yet, so it moves once; a parser already on the
        // object, as when this object is nested, keeps its place.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // skipChildren moves past an array so the caller's parser stays in step; for a scalar it
        // does nothing. Input [1,2] or "x" gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass reads a key, then steps onto its value, until the object's closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Passes over an object or array value that parseField left unread. With
            // {"name":{"a":1}}, getValueAsString returns its null default and the nested object is
            // skipped.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(AuthorData instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("signature_url".equals(fieldName)) {
            // getValueAsString also gives text for scalars, so "name": 5 becomes "5".
            instance.setSignatureUrl(jsonParser.getValueAsString((String) null));
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString((String) null);
        } else if ("title".equals(fieldName)) {
            instance.title = jsonParser.getValueAsString((String) null);
        } else if ("bio".equals(fieldName)) {
            instance.bio = jsonParser.getValueAsString((String) null);
        } else if ("avatar_url".equals(fieldName)) {
            instance.avatarUrl = jsonParser.getValueAsString((String) null);
        } else if ("background_url".equals(fieldName)) {
            instance.backgroundUrl = jsonParser.getValueAsString((String) null);
        }
    }

    @Override
    public void serialize(AuthorData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(AuthorData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getSignatureUrl() != null) {
            jsonGenerator.writeStringField("signature_url", object.getSignatureUrl());
        }
        // Pairs of key and value, written in this order after signature_url: a value holding only
        // name "A" serializes as {"name":"A"}.
        String[][] fields = {{"name", object.name}, {"title", object.title}, {"bio", object.bio},
                {"avatar_url", object.avatarUrl}, {"background_url", object.backgroundUrl}};
        for (String[] field : fields) {
            if (field[1] != null) {
                jsonGenerator.writeStringField(field[0], field[1]);
            }
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
