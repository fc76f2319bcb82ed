/*
 * Maps an object whose result field is an array of tracking info objects to a TrackingResult and
 * back. Each element is parsed and written through the tracking info mapper. A result that is not
 * an array stores null, and null elements are skipped when writing.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TrackingResult$$JsonObjectMapper extends JsonMapper<TrackingResult> {

	@Override
	public TrackingResult parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static TrackingResult _parse(JsonParser jsonParser) throws IOException {
		TrackingResult trackingResult = new TrackingResult();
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
			parseField(trackingResult, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return trackingResult;
	}

	public static void parseField(TrackingResult trackingResult, String fieldName, JsonParser jsonParser) throws IOException {
		if ("result".equals(fieldName)) {
			// Only an array is read element by element. Each loop step moves onto the next
			// element's opening token, which the element parser expects.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<TrackingInfo> trackingInfos = new ArrayList<TrackingInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// A non-object element, such as null, parses to null and is still added, so
					// [null, {...}] yields two entries.
					TrackingInfo trackingInfo = TrackingInfo$$JsonObjectMapper._parse(jsonParser);
					trackingInfos.add(trackingInfo);
				}
				trackingResult.setTrackingInfos(trackingInfos);
			} else {
				// Any non-array value, such as null, stores null, which the getter then reports as
				// an empty list.
				trackingResult.setTrackingInfos(null);
			}
		}
	}

	@Override
	public void serialize(TrackingResult trackingResult, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(trackingResult, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(TrackingResult trackingResult, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// The getter never returns null, so result is always written, as [] when nothing was
		// parsed. Null entries are dropped, so [null, t] writes one object.
		List<TrackingInfo> trackingInfos = trackingResult.getTrackingInfos();
		if (trackingInfos != null) {
			jsonGenerator.writeFieldName("result");
			jsonGenerator.writeStartArray();
			for (TrackingInfo trackingInfo : trackingInfos) {
				if (trackingInfo != null) {
					TrackingInfo$$JsonObjectMapper._serialize(trackingInfo, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
