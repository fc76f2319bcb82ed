/*
 * Maps a storyline JSON object to a Storyline and back, passing the nested cover_image object to
 * the cover image mapper. After the field loop it calls fillImageUrl, which sets the image URL
 * from the parsed cover; no JSON field supplies that URL directly. Serialization writes id, title
 * and cover_image only when they are non-null. It always writes following and both counts.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Storyline$$JsonObjectMapper extends JsonMapper<Storyline> {

	@Override
	public Storyline parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static Storyline _parse(JsonParser jsonParser) throws IOException {
		Storyline storyline = new Storyline();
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
			parseField(storyline, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		// This must run after the loop: cover_image may be any field in the object, so only now is
		// it certain to have been read.
		storyline.fillImageUrl();
		return storyline;
	}

	public static void parseField(Storyline storyline, String fieldName, JsonParser jsonParser) throws IOException {
		if ("cover_image".equals(fieldName)) {
			storyline.setCoverImage(CoverImage$$JsonObjectMapper._parse(jsonParser));
		} else if ("id".equals(fieldName)) {
			storyline.setId(jsonParser.getValueAsString(null));
		} else if ("following".equals(fieldName)) {
			// JSON true gives true. A value that cannot be read as a boolean, such as null, gives
			// false.
			storyline.setFollowing(jsonParser.getValueAsBoolean());
		} else if ("title".equals(fieldName)) {
			storyline.setTitle(jsonParser.getValueAsString(null));
		} else if ("total_count".equals(fieldName)) {
			// A missing or unconvertible count stays 0.
			storyline.setTotalCount(jsonParser.getValueAsInt());
		} else if ("update_count".equals(fieldName)) {
			storyline.setUpdateCount(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(Storyline storyline, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(storyline, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(Storyline storyline, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (storyline.getCoverImage() != null) {
			jsonGenerator.writeFieldName("cover_image");
			CoverImage$$JsonObjectMapper._serialize(storyline.getCoverImage(), jsonGenerator, true);
		}
		if (storyline.getId() != null) {
			jsonGenerator.writeStringField("id", storyline.getId());
		}
		// The image URL is not written, so after a write and a read it is rebuilt from
		// cover_image, or left null when there is none.
		jsonGenerator.writeBooleanField("following", storyline.isFollowing());
		if (storyline.getTitle() != null) {
			jsonGenerator.writeStringField("title", storyline.getTitle());
		}
		jsonGenerator.writeNumberField("total_count", storyline.getTotalCount());
		jsonGenerator.writeNumberField("update_count", storyline.getUpdateCount());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
