package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;

/**
 * @generated
 */
public final class Video$$JsonObjectMapper extends JsonMapper<Video> {
	@Override
	public Video parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		return _parse(parser);
	}

	public static Video _parse(com.fasterxml.jackson.core.JsonParser parser)
			throws java.io.IOException {
		Video instance = new Video();

		if (parser.getCurrentToken() == null) {
			parser.nextToken();
		}
		if (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
			parser.skipChildren();
			return null;
		}
		while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();
			parseField(instance, fieldName, parser);
			parser.skipChildren();
		}
		return instance;
	}

	public static void parseField(Video instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		if ("duration".equals(fieldName)) {
			instance.setDuration(parser.getValueAsInt());
		} else if ("height".equals(fieldName)) {
			instance.setHeight(parser.getValueAsInt());
		} else if ("mime_type".equals(fieldName)) {
			instance.setMimeType(parser.getValueAsString((String) null));
		} else if ("url".equals(fieldName)) {
			instance.setUrl(parser.getValueAsString((String) null));
		} else if ("width".equals(fieldName)) {
			instance.setWidth(parser.getValueAsInt());
		}
	}

	@Override
	public void serialize(Video instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		_serialize(instance, generator, writeStartAndEnd);
	}

	public static void _serialize(Video instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}


		generator.writeNumberField("duration", instance.getDuration());

		generator.writeNumberField("height", instance.getHeight());

		if (instance.getMimeType() != null) {
			generator.writeStringField("mime_type", instance.getMimeType());
		}
		if (instance.getUrl() != null) {
			generator.writeStringField("url", instance.getUrl());
		}

		generator.writeNumberField("width", instance.getWidth());

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
