/*
 * Reads and writes Image as JSON: caption, provider, original URL and size, plus a "resolutions"
 * array. _parse feeds each field to parseField, which builds the resolutions list with
 * Resolution's mapper, then calls onParseComplete once all fields are read so the image can drop
 * null entries and derive its preferred-size values. _serialize writes strings only when non-null,
 * always writes both sizes, and writes the resolutions through the nested mapper.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Image$$JsonObjectMapper extends JsonMapper<Image> {
    @Override
    public Image parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static Image _parse(JsonParser jsonParser) throws IOException {
        Image instance = new Image();
        // A parser with no current token has not started, so it is advanced once.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value yields null, and onParseComplete is never run for it.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes any nested object or array left by an unhandled key before the next field
            // name is read.
            jsonParser.skipChildren();
        }
        // Must follow the loop: it depends on the final resolutions list to fill the derived URL
        // and size fields.
        instance.onParseComplete();
        return instance;
    }

    public static void parseField(Image instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("caption".equals(fieldName)) {
            instance.setCaption(jsonParser.getValueAsString((String) null));
        } else if ("original_height".equals(fieldName)) {
            // getValueAsInt returns 0 for a value it cannot turn into an int, so a missing or
            // invalid size reads as 0.
            instance.setOriginalHeight(jsonParser.getValueAsInt());
        } else if ("original_url".equals(fieldName)) {
            instance.setOriginalUrl(jsonParser.getValueAsString((String) null));
        } else if ("original_width".equals(fieldName)) {
            instance.setOriginalWidth(jsonParser.getValueAsInt());
        } else if ("provider".equals(fieldName)) {
            instance.setProvider(jsonParser.getValueAsString((String) null));
        } else if ("resolutions".equals(fieldName)) {
            // A non-array value such as JSON null sets the list to null, replacing the empty list
            // the constructor made.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setResolutions(null);
                return;
            }
            ArrayList<Resolution> collection = new ArrayList<Resolution>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // A non-object element is added as whatever the nested mapper returns;
                // onParseComplete later removes nulls.
                collection.add(Resolution$$JsonObjectMapper._parse(jsonParser));
            }
            instance.setResolutions(collection);
        }
    }

    @Override
    public void serialize(Image object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, generator, writeStartAndEnd);
    }

    public static void _serialize(Image object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }

        if (object.getCaption() != null) {
            generator.writeStringField("caption", object.getCaption());
        }

        // The int sizes are always written, so an unset size goes out as 0.
        generator.writeNumberField("original_height", object.getOriginalHeight());

        if (object.getOriginalUrl() != null) {
            generator.writeStringField("original_url", object.getOriginalUrl());
        }

        generator.writeNumberField("original_width", object.getOriginalWidth());

        if (object.getProvider() != null) {
            generator.writeStringField("provider", object.getProvider());
        }

        List<Resolution> lstResolution = object.getResolutions();
        // getResolutions never returns null, so "resolutions" is always written, as [] when the
        // list is null or empty.
        if (lstResolution != null) {
            generator.writeFieldName("resolutions");
            generator.writeStartArray();
            for (Resolution resolution : lstResolution) {
                // Null entries are skipped, so the written array can be shorter than the list.
                if (resolution != null) {
                    Resolution$$JsonObjectMapper._serialize(resolution, generator, true);
                }
            }
            generator.writeEndArray();
        }

        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
