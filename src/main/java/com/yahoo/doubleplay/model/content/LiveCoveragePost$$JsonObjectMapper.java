/*
 * Reads and writes one live-coverage post as a JSON object with snake_case keys. Plain values go
 * straight to setters, creator and media go to their own mappers, and the type passes through a
 * shared PostTypeConverter in both directions. After all fields are read, _parse calls
 * normalizeType on the post, so the type it returns can differ from the one in the JSON.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LiveCoveragePost$$JsonObjectMapper extends JsonMapper<LiveCoveragePost> {
  /**
   * A single converter instance serves every parse and serialize call in this mapper.
   */
  protected static final PostTypeConverter POST_TYPE_CONVERTER = new PostTypeConverter();

  public static LiveCoveragePost _parse(JsonParser jsonParser) throws IOException {
    LiveCoveragePost object = new LiveCoveragePost();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or other non-object value gives null, and normalizeType is then not called.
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

    // This runs only after the whole object is read, so "type" and "media" may appear in either
    // order. A post parsed as VIDEO whose media has no video post comes back as TEXT.
    object.normalizeType();

    return object;
  }

  public static void parseField(LiveCoveragePost object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      object.setContent(jsonParser.getValueAsString((String) null));
    } else if ("creator".equals(fieldName)) {
      object.setCreator(Creator$$JsonObjectMapper._parse(jsonParser));
    } else if ("event_id".equals(fieldName)) {
      object.setEventId(jsonParser.getValueAsString((String) null));
    } else if ("important".equals(fieldName)) {
      // getValueAsBoolean gives false for values it cannot read as a boolean, the same as an
      // absent field.
      object.setImportant(jsonParser.getValueAsBoolean());
    } else if ("is_deleted".equals(fieldName)) {
      object.setDeleted(jsonParser.getValueAsBoolean());
    } else if ("last_modified_time".equals(fieldName)) {
      object.setLastModifiedTime(jsonParser.getValueAsLong());
    } else if ("media".equals(fieldName)) {
      object.setMedia(Media$$JsonObjectMapper._parse(jsonParser));
    } else if ("post_id".equals(fieldName)) {
      object.setPostId(jsonParser.getValueAsString((String) null));
    } else if ("publish_time".equals(fieldName)) {
      object.setPublishTime(jsonParser.getValueAsLong());
    } else if ("source".equals(fieldName)) {
      object.setSource(jsonParser.getValueAsString((String) null));
    } else if ("type".equals(fieldName)) {
      // The converter reads the current value itself; what it gives for an unrecognised value
      // depends on PostTypeConverter.
      object.setType(POST_TYPE_CONVERTER.parse(jsonParser));
    }
  }

  public static void _serialize(LiveCoveragePost object, JsonGenerator jsonGenerator, boolean isRoot) throws IOException {
		if (isRoot) {
      jsonGenerator.writeStartObject();
    }

    if (object.getContent() != null) {
      jsonGenerator.writeStringField("content", object.getContent());
    }

    if (object.getCreator() != null) {
      jsonGenerator.writeFieldName("creator");
      Creator$$JsonObjectMapper._serialize(object.getCreator(), jsonGenerator, true);
    }

    if (object.getEventId() != null) {
      jsonGenerator.writeStringField("event_id", object.getEventId());
    }
    // The two booleans and both times are always written. Content, creator, event_id, media,
    // post_id and source are omitted when null.
    jsonGenerator.writeBooleanField("important", object.isImportant());
    jsonGenerator.writeBooleanField("is_deleted", object.isDeleted());
    jsonGenerator.writeNumberField("last_modified_time", object.getLastModifiedTime());

    if (object.getMedia() != null) {
      jsonGenerator.writeFieldName("media");
      Media$$JsonObjectMapper._serialize(object.getMedia(), jsonGenerator, true);
    }

    if (object.getPostId() != null) {
      jsonGenerator.writeStringField("post_id", object.getPostId());
    }
    jsonGenerator.writeNumberField("publish_time", object.getPublishTime());

    if (object.getSource() != null) {
      jsonGenerator.writeStringField("source", object.getSource());
    }

    // The type is handed to the converter together with its key instead of being written here, and
    // no null check guards it in this method.
    POST_TYPE_CONVERTER.serialize(object.getType(), "type", true, jsonGenerator);
    if (isRoot) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LiveCoveragePost parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LiveCoveragePost object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
