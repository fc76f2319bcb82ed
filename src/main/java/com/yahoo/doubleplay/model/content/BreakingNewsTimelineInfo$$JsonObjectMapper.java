/*
 * Reads and writes a breaking-news timeline's title and summary as JSON through Jackson's
 * streaming parser and generator. parse and serialize only forward to the static _parse and
 * _serialize. _parse walks the object's fields and hands each name and value to parseField, which
 * sets the matching property and ignores any other name. _serialize writes only the properties
 * that are not null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps BreakingNewsTimelineInfo to and from JSON; a value that is not an object reads as null.
 */
public final class BreakingNewsTimelineInfo$$JsonObjectMapper extends JsonMapper<BreakingNewsTimelineInfo> {
    @Override
    public BreakingNewsTimelineInfo parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static BreakingNewsTimelineInfo _parse(JsonParser jsonParser) throws IOException {
        BreakingNewsTimelineInfo instance = new BreakingNewsTimelineInfo();
        // A parser that has not been advanced has no current token, so it is moved onto the first
        // one; a parser already on a value keeps its place.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Moves past the whole value, including an array's contents, so the caller's parser
            // resumes after it.
            jsonParser.skipChildren();
            return null;
        }
        // Each pass reads a field name, steps onto its value and parses it; the loop stops at the
        // object's closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // For a nested object or array, such as an unknown field's value, this passes over its
            // contents so the next token read is the next field name; on a scalar value it does
            // nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static void parseField(BreakingNewsTimelineInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("title".equals(fieldName)) {
            // A JSON null gives null here, and a number or boolean gives its text.
            instance.setTitle(jsonParser.getValueAsString((String) null));
        } else if ("summary".equals(fieldName)) {
            instance.setSummary(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(BreakingNewsTimelineInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    public static void _serialize(BreakingNewsTimelineInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Passing false lets a caller that has already opened an object write these fields into
        // it.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // A null title is left out instead of being written as JSON null, and parsing that output
        // leaves the title null just the same.
        if (object.getTitle() != null) {
            jsonGenerator.writeStringField("title", object.getTitle());
        }
        if (object.getSummary() != null) {
            jsonGenerator.writeStringField("summary", object.getSummary());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
