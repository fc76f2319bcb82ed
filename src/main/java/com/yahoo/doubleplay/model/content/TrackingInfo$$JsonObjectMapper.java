/*
 * Converts a JSON object with ccode and request_id string fields into a TrackingInfo and back.
 * Parsing walks the fields, passes each value to parseField and skips anything it does not
 * recognise. Serializing writes each string only when it is non-null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TrackingInfo$$JsonObjectMapper extends JsonMapper<TrackingInfo> {

	@Override
	public TrackingInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static TrackingInfo _parse(JsonParser jsonParser) throws IOException {
		TrackingInfo trackingInfo = new TrackingInfo();
		// A parser that has not started yet has no current token, so it is moved onto the first
		// one.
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
			parseField(trackingInfo, fieldName, jsonParser);
			// Moves past the whole value of an unknown object or array field, so the next loop
			// step reads the following field name.
			jsonParser.skipChildren();
		}
		return trackingInfo;
	}

	public static void parseField(TrackingInfo trackingInfo, String fieldName, JsonParser jsonParser) throws IOException {
		if ("ccode".equals(fieldName)) {
			// Numbers and booleans are taken as their text. Null, objects and arrays give null.
			trackingInfo.setCcode(jsonParser.getValueAsString(null));
		} else if ("request_id".equals(fieldName)) {
			trackingInfo.setRequestId(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(TrackingInfo trackingInfo, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(trackingInfo, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(TrackingInfo trackingInfo, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Because null fields are left out, a parsed object with no ccode writes back without the
		// key, not as "ccode":null.
		if (trackingInfo.getCcode() != null) {
			jsonGenerator.writeStringField("ccode", trackingInfo.getCcode());
		}
		if (trackingInfo.getRequestId() != null) {
			jsonGenerator.writeStringField("request_id", trackingInfo.getRequestId());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
