package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;

/**
 * @generated
 */
public final class UserInterests$$JsonObjectMapper extends JsonMapper<UserInterests> {
	@Override
	public UserInterests parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		return _parse(parser);
	}

	public static UserInterests _parse(com.fasterxml.jackson.core.JsonParser parser)
			throws java.io.IOException {
		UserInterests instance = new UserInterests();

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

	public static void parseField(UserInterests instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		if ("interests".equals(fieldName)) {
			instance.setInterests(UserInterestResult$$JsonObjectMapper._parse(parser));
		}
	}

	@Override
	public void serialize(UserInterests instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		_serialize(instance, generator, writeStartAndEnd);
	}

	public static void _serialize(UserInterests instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}


		if (instance.getInterests() != null) {
			generator.writeFieldName("interests");
			UserInterestResult$$JsonObjectMapper._serialize(instance.getInterests(), generator, true);
		}

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
