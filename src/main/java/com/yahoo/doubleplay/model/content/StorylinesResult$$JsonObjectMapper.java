/*
 * Maps an object whose result field is an array of storyline objects to a StorylinesResult and
 * back. Each element is parsed and written through the storyline mapper. A non-array result stores
 * null, and null elements are skipped when writing.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StorylinesResult$$JsonObjectMapper extends JsonMapper<StorylinesResult> {

	@Override
	public StorylinesResult parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static StorylinesResult _parse(JsonParser jsonParser) throws IOException {
		StorylinesResult storylinesResult = new StorylinesResult();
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
			parseField(storylinesResult, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return storylinesResult;
	}

	public static void parseField(StorylinesResult storylinesResult, String fieldName, JsonParser jsonParser) throws IOException {
		if ("result".equals(fieldName)) {
			// Each loop step moves onto the next element's first token. The element parser leaves
			// the parser on that element's last token, so the next step lands on the following
			// element or on the array's end.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<Storyline> storylines = new ArrayList<Storyline>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// An element that is not an object, such as null, comes back as null and is
					// still added, so [null, {...}] gives a list of two.
					Storyline storyline = Storyline$$JsonObjectMapper._parse(jsonParser);
					storylines.add(storyline);
				}
				storylinesResult.setStorylines(storylines);
			} else {
				// Any non-array value stores null, which the getter reports as an empty list.
				storylinesResult.setStorylines(null);
			}
		}
	}

	@Override
	public void serialize(StorylinesResult storylinesResult, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(storylinesResult, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(StorylinesResult storylinesResult, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// getStorylines replaces null with an empty list, so result is written as [] when nothing
		// was parsed. Null elements are dropped, so a list of [null, s] writes a single object.
		List<Storyline> storylines = storylinesResult.getStorylines();
		if (storylines != null) {
			jsonGenerator.writeFieldName("result");
			jsonGenerator.writeStartArray();
			for (Storyline storyline : storylines) {
				if (storyline != null) {
					Storyline$$JsonObjectMapper._serialize(storyline, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
