/*
 * Converts a JSON object with height, width, tag and url fields into a Resolution and back.
 * Parsing loops over the object's fields, sends each one by name to a setter and skips unknown
 * ones. Serializing always writes the two numbers and writes the strings only when they are
 * non-null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Resolution$$JsonObjectMapper extends JsonMapper<Resolution> {

	@Override
	public Resolution parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static Resolution _parse(JsonParser jsonParser) throws IOException {
		Resolution resolution = new Resolution();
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
			parseField(resolution, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return resolution;
	}

	public static void parseField(Resolution resolution, String fieldName, JsonParser jsonParser) throws IOException {
		if ("height".equals(fieldName)) {
			// Jackson's getValueAsInt turns a numeric string such as "480" into 480. It returns 0
			// for a value it cannot convert, such as null.
			resolution.setHeight(jsonParser.getValueAsInt());
		} else if ("tag".equals(fieldName)) {
			// With null as the default, a JSON null, object or array gives a null tag. Numbers and
			// booleans are taken as their text.
			resolution.setTag(jsonParser.getValueAsString(null));
		} else if ("url".equals(fieldName)) {
			resolution.setUrl(jsonParser.getValueAsString(null));
		} else if ("width".equals(fieldName)) {
			resolution.setWidth(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(Resolution resolution, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(resolution, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(Resolution resolution, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Height and width are written even when 0, so an object parsed without them writes back
		// with explicit zeros.
		jsonGenerator.writeNumberField("height", resolution.getHeight());
		if (resolution.getTag() != null) {
			jsonGenerator.writeStringField("tag", resolution.getTag());
		}
		if (resolution.getUrl() != null) {
			jsonGenerator.writeStringField("url", resolution.getUrl());
		}
		jsonGenerator.writeNumberField("width", resolution.getWidth());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
