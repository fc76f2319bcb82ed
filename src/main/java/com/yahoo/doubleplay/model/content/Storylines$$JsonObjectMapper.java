/*
 * Reads and writes the outer storylines object. Its one known field, timelines, holds the result
 * wrapper, which its own mapper parses and writes. Every other field in the object is skipped
 * during parsing, and serializing writes timelines only when it is set.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Storylines$$JsonObjectMapper extends JsonMapper<Storylines> {

	@Override
	public Storylines parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static Storylines _parse(JsonParser jsonParser) throws IOException {
		Storylines storylines = new Storylines();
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
			parseField(storylines, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return storylines;
	}

	public static void parseField(Storylines storylines, String fieldName, JsonParser jsonParser) throws IOException {
		if ("timelines".equals(fieldName)) {
			// A non-object timelines value, such as null, parses to null and so sets the field to
			// null.
			storylines.setTimelines(StorylinesResult$$JsonObjectMapper._parse(jsonParser));
		}
	}

	@Override
	public void serialize(Storylines storylines, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(storylines, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(Storylines storylines, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// When timelines is null the key is left out, giving {} for the whole object.
		if (storylines.getTimelines() != null) {
			jsonGenerator.writeFieldName("timelines");
			StorylinesResult$$JsonObjectMapper._serialize(storylines.getTimelines(), jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
