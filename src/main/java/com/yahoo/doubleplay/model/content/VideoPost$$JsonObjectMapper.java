package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;

/**
 * @generated
 */
public final class VideoPost$$JsonObjectMapper extends JsonMapper<VideoPost> {
	@Override
	public VideoPost parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		return _parse(parser);
	}

	public static VideoPost _parse(com.fasterxml.jackson.core.JsonParser parser)
			throws java.io.IOException {
		VideoPost instance = new VideoPost();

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

	public static void parseField(VideoPost instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		if ("content".equals(fieldName)) {
			instance.setContent(parser.getValueAsString((String) null));
		} else if ("publish_time".equals(fieldName)) {
			instance.setPublishTime(parser.getValueAsLong());
		} else if ("text".equals(fieldName)) {
			instance.setText(parser.getValueAsString((String) null));
		} else if ("url".equals(fieldName)) {
			instance.setUrl(parser.getValueAsString((String) null));
		} else if ("video_id".equals(fieldName)) {
			instance.setVideoId(parser.getValueAsString((String) null));
		}
	}

	@Override
	public void serialize(VideoPost instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		_serialize(instance, generator, writeStartAndEnd);
	}

	public static void _serialize(VideoPost instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}


		if (instance.getContent() != null) {
			generator.writeStringField("content", instance.getContent());
		}

		generator.writeNumberField("publish_time", instance.getPublishTime());

		if (instance.getText() != null) {
			generator.writeStringField("text", instance.getText());
		}
		if (instance.getUrl() != null) {
			generator.writeStringField("url", instance.getUrl());
		}
		if (instance.getVideoId() != null) {
			generator.writeStringField("video_id", instance.getVideoId());
		}

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
