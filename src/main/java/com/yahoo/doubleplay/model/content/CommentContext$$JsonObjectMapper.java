/*
 * Reads and writes CommentContext as a JSON object holding two nested objects. "meta" is handed to
 * the Comments mapper and "items" to the ItemsComment mapper. _parse loops over the fields, routes
 * each through parseField and skips anything unrecognised; _serialize writes each nested object
 * only when it is set.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CommentContext$$JsonObjectMapper extends JsonMapper<CommentContext> {
  @Override
  public CommentContext parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static CommentContext _parse(JsonParser jp) throws IOException {
    CommentContext instance = new CommentContext();
    // A parser that has not been advanced yet has no current token, so one step reaches the value.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A non-object value returns null without touching the fields.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      instance = null;
    } else {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        parseField(instance, fieldName, jp);
        // Skips the contents of any field left unread, such as an unknown nested object, so the
        // loop resumes at the next key.
        jp.skipChildren();
      }
    }
    return instance;
  }

  public static void parseField(CommentContext instance, String fieldName, JsonParser jp) throws IOException {
    if ("meta".equals(fieldName)) {
      instance.setMeta(Comments$$JsonObjectMapper._parse(jp));
    } else if ("items".equals(fieldName)) {
      instance.setItems(ItemsComment$$JsonObjectMapper._parse(jp));
    }
  }

  @Override
  public void serialize(CommentContext object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(CommentContext object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

      // Each nested object gets its own braces, because the nested mapper is called with
      // writeStartAndEnd true.
      if (object.getMeta() != null) {
        jgen.writeFieldName("meta");
        Comments$$JsonObjectMapper._serialize(object.getMeta(), jgen, true);
      }

      if (object.getItems() != null) {
        jgen.writeFieldName("items");
        ItemsComment$$JsonObjectMapper._serialize(object.getItems(), jgen, true);
      }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
