/*
 * Reads and writes a TwitterPost's url as JSON through Jackson's streaming parser and generator.
 * parse and serialize forward to the static _parse and _serialize. _parse walks the object's
 * fields and hands each to parseField, which keeps only "url". A null url is left out of the
 * output.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps TwitterPost to and from JSON; a value that is not an object reads as null.
 */
public final class TwitterPost$$JsonObjectMapper extends JsonMapper<TwitterPost> {
    @Override
    public TwitterPost parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static TwitterPost _parse(JsonParser jsonParser) throws IOException {
        TwitterPost instance = new TwitterPost();
        // An unadvanced parser has no current token yet, so it is stepped onto the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Skips the whole value so the caller's parser stays aligned after it.
            jsonParser.skipChildren();
            return null;
        }
        // Reads a name, steps onto its value, parses it and repeats until the closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Passes over the contents of a nested object or array, such as an unknown field's
            // value, so the next token read is a field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(TwitterPost instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("url".equals(fieldName)) {
            // A JSON null gives null here, and a number gives its text.
            instance.setUrl(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(TwitterPost object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(TwitterPost object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When false, the fields go into an object that the caller has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getUrl() != null) {
            jsonGenerator.writeStringField("url", object.getUrl());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
