package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;

/**
 * @generated
 */
public final class UserInterestResult$$JsonObjectMapper extends JsonMapper<UserInterestResult> {
	@Override
	public UserInterestResult parse(com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		return _parse(parser);
	}

	public static UserInterestResult _parse(com.fasterxml.jackson.core.JsonParser parser)
			throws java.io.IOException {
		UserInterestResult instance = new UserInterestResult();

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

	public static void parseField(UserInterestResult instance, String fieldName, com.fasterxml.jackson.core.JsonParser parser) throws java.io.IOException {
		if ("result".equals(fieldName)) {
			if (parser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
				java.util.ArrayList<UserInterest> results = new java.util.ArrayList<UserInterest>();
				while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
					results.add(UserInterest$$JsonObjectMapper._parse(parser));
				}
				instance.setResults(results);
			} else {
				instance.setResults(null);
			}

		}
	}

	@Override
	public void serialize(UserInterestResult instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		_serialize(instance, generator, writeStartAndEnd);
	}

	public static void _serialize(UserInterestResult instance, com.fasterxml.jackson.core.JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}


		java.util.List<UserInterest> results = instance.getResults();
		if (results != null) {
			generator.writeFieldName("result");
			generator.writeStartArray();
			for (UserInterest element : results) {
				if (element != null) {
					UserInterest$$JsonObjectMapper._serialize(element, generator, true);
				}
			}
			generator.writeEndArray();
		}

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
