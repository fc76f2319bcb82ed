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
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(AuthorData instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("signature_url".equals(fieldName)) {
            instance.setSignatureUrl(jsonParser.getValueAsString((String) null));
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
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
