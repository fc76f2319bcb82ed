/*
 * Reads and writes one live-coverage event as a JSON object with snake_case keys covering times,
 * id, live flag and title. The thumbnail is delegated to the image mapper. parseField matches each
 * key to its setter and ignores every other key, which the loop in _parse then skips. _serialize
 * writes the same keys back.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LiveCoverageEvent$$JsonObjectMapper extends JsonMapper<LiveCoverageEvent> {
  

  /**
   * Follows the same contract as the other mappers. A non-object value such as null yields null,
   * and each field is read only after nextToken has moved onto its value.
   */
  public static LiveCoverageEvent _parse(JsonParser jsonParser) throws IOException {
    LiveCoverageEvent object = new LiveCoverageEvent();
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

      jsonParser.skipChildren();
    }
    return object;
  }

  public static void parseField(LiveCoverageEvent object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("end_time".equals(fieldName)) {
      // getValueAsLong gives 0 for a value it cannot convert, the same as an absent field, so a 0
      // here cannot tell missing from zero.
      object.setEndTime(jsonParser.getValueAsLong());
    } else if ("event_id".equals(fieldName)) {
      // A JSON null or a non-scalar value gives the null default rather than text.
      object.setEventId(jsonParser.getValueAsString((String) null));
    } else if ("is_live".equals(fieldName)) {
      object.setLive(jsonParser.getValueAsBoolean());
    } else if ("last_modified_time".equals(fieldName)) {
      object.setLastModifiedTime(jsonParser.getValueAsLong());
    } else if ("start_time".equals(fieldName)) {
      object.setStartTime(jsonParser.getValueAsLong());
    } else if ("thumbnail".equals(fieldName)) {
      object.setThumbnail(Image$$JsonObjectMapper._parse(jsonParser));
    } else if ("title".equals(fieldName)) {
      object.setTitle(jsonParser.getValueAsString((String) null));
    }
  }

  public static void _serialize(LiveCoverageEvent object, JsonGenerator jsonGenerator, boolean isRoot) throws IOException {
		if (isRoot) {
      jsonGenerator.writeStartObject();
    }

    // Primitive fields are always written, even when they were never parsed. For example, an event
    // read from {"title":"x"} is written back with end_time, last_modified_time and start_time as
    // 0 and is_live as false.
    jsonGenerator.writeNumberField("end_time", object.getEndTime());
    // Nullable fields are left out entirely when null rather than written as a JSON null.
    if (object.getEventId() != null) {
      jsonGenerator.writeStringField("event_id", object.getEventId());
    }
    jsonGenerator.writeBooleanField("is_live", object.isLive());
    jsonGenerator.writeNumberField("last_modified_time", object.getLastModifiedTime());
    jsonGenerator.writeNumberField("start_time", object.getStartTime());

    // The thumbnail is always written as a full object of its own, because the image mapper is
    // called with true.
    if (object.getThumbnail() != null) {
      jsonGenerator.writeFieldName("thumbnail");
      Image$$JsonObjectMapper._serialize(object.getThumbnail(), jsonGenerator, true);
    }

    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }

    if (isRoot) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LiveCoverageEvent parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LiveCoverageEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
