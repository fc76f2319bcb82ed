/*
 * Reads and writes the JSON object that pairs related article items with comment info records,
 * handing each nested object to the mapper for its type. Parsing walks the object field by field.
 * It then calls attachComments, so comment data is merged into the items only once both fields are
 * known, whatever order they arrived in. Serializing writes only the fields that are set.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RelatedArticles$$JsonObjectMapper extends JsonMapper<RelatedArticles> {

	@Override
	public RelatedArticles parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	public static RelatedArticles _parse(JsonParser jsonParser) throws IOException {
		RelatedArticles relatedArticles = new RelatedArticles();
		// A fresh parser has no current token yet, so it is advanced once to reach the opening
		// brace.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A non-object value, such as JSON null, yields null. skipChildren passes over a whole
		// array so the caller's parser stays in step.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(relatedArticles, fieldName, jsonParser);
			// Skips the value of an unrecognised field when it is an array or object. After a
			// handled nested object the parser already sits on its closing token, and this call
			// does nothing.
			jsonParser.skipChildren();
		}
		// Runs after the loop because comment_infos may come before items, as in
		// {"comment_infos":{...},"items":{...}}.
		relatedArticles.attachComments();
		return relatedArticles;
	}

	public static void parseField(RelatedArticles relatedArticles, String fieldName, JsonParser jsonParser) throws IOException {
		if ("comment_infos".equals(fieldName)) {
			relatedArticles.setComments(Comments$$JsonObjectMapper._parse(jsonParser));
		} else if ("items".equals(fieldName)) {
			relatedArticles.setItems(RelatedArticleItems$$JsonObjectMapper._parse(jsonParser));
		}
	}

	@Override
	public void serialize(RelatedArticles relatedArticles, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(relatedArticles, jsonGenerator, writeStartAndEnd);
	}

	public static void _serialize(RelatedArticles relatedArticles, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Both getters return the stored field as is, so an unset part is left out rather than
		// written as null.
		if (relatedArticles.getComments() != null) {
			jsonGenerator.writeFieldName("comment_infos");
			Comments$$JsonObjectMapper._serialize(relatedArticles.getComments(), jsonGenerator, true);
		}
		if (relatedArticles.getItems() != null) {
			jsonGenerator.writeFieldName("items");
			RelatedArticleItems$$JsonObjectMapper._serialize(relatedArticles.getItems(), jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

}
