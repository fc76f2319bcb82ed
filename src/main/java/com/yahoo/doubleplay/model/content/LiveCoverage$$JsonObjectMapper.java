/*
 * Converts a live-coverage JSON object with "event" and "posts" members to and from LiveCoverage.
 * Each member is handed to the mapper for its wrapper type. Parsing walks one object field by
 * field: it passes each value to parseField, then skips whatever that call left unread.
 * Serializing writes only the members that are non-null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LiveCoverage$$JsonObjectMapper extends JsonMapper<LiveCoverage> {
  

  /**
   * Returns null when the current value is not an object, such as a JSON null. A parser with no
   * current token is advanced first, so this works both on a fresh parser and on one already
   * positioned on a field value.
   */
  public static LiveCoverage _parse(JsonParser jsonParser) throws IOException {
    LiveCoverage object = new LiveCoverage();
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

      parseField(object, fieldName, jsonParser);

      // An unknown field holding an object or array is skipped whole here. After a nested _parse
      // the parser already sits on the closing token, so this call does nothing in that case.
      jsonParser.skipChildren();
    }
    return object;
  }

  public static void parseField(LiveCoverage object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("event".equals(fieldName)) {
      object.setEvent(LiveCoverageEventWrapper$$JsonObjectMapper._parse(jsonParser));
    } else if ("posts".equals(fieldName)) {
      object.setPosts(LiveCoveragePostsWrapper$$JsonObjectMapper._parse(jsonParser));
    }
  }

  /**
   * With writeStartAndEnd false only the member fields are written, so the caller must have opened
   * the enclosing object.
   */
  public static void _serialize(LiveCoverage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getEvent() != null) {
      jsonGenerator.writeFieldName("event");
      LiveCoverageEventWrapper$$JsonObjectMapper._serialize(object.getEvent(), jsonGenerator, true);
    }

    if (object.getPosts() != null) {
      jsonGenerator.writeFieldName("posts");
      LiveCoveragePostsWrapper$$JsonObjectMapper._serialize(object.getPosts(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LiveCoverage parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LiveCoverage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
