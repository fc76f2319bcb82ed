/*
 * Reads and writes BreakingNewsUpdate as a JSON object. _parse walks the object's fields, and
 * parseField maps each known key to a setter. It passes "main_image" to the Image mapper and
 * converts scalars with Jackson's lenient getValueAs accessors, while unknown keys are skipped.
 * _serialize writes each property only when it is non-null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BreakingNewsUpdate$$JsonObjectMapper extends JsonMapper<BreakingNewsUpdate> {
  @Override
  public BreakingNewsUpdate parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static BreakingNewsUpdate _parse(JsonParser jp) throws IOException {
    BreakingNewsUpdate instance = new BreakingNewsUpdate();
    // A parser that has not been advanced yet has no current token, so one step reaches the value.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A non-object value, such as JSON null, is skipped and returns null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      instance = null;
    } else {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        parseField(instance, fieldName, jp);
        // Skips the body of any value parseField did not consume, so unknown nested objects or
        // arrays do not derail the field loop.
        jp.skipChildren();
      }
    }
    return instance;
  }

  public static void parseField(BreakingNewsUpdate instance, String fieldName, JsonParser jp) throws IOException {
    if ("main_image".equals(fieldName)) {
      instance.setMainImage(Image$$JsonObjectMapper._parse(jp));
    } else if ("link".equals(fieldName)) {
      // getValueAsString with a null default returns null for JSON null, an object or an array.
      // For other scalars it returns their text, so 42 becomes "42".
      instance.setLink(jp.getValueAsString((String) null));
    } else if ("summary".equals(fieldName)) {
      instance.setSummary(jp.getValueAsString((String) null));
    } else if ("published_at".equals(fieldName)) {
      // JSON null maps to a null Long rather than 0. Other values go through getValueAsLong, which
      // turns the string "1500" into 1500 and falls back to 0 when there is no number.
      instance.setPublishedAt(jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getValueAsLong() : null);
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jp.getValueAsString((String) null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jp.getValueAsString((String) null));
    }
  }

  @Override
  public void serialize(BreakingNewsUpdate object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(BreakingNewsUpdate object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

      // Null properties are left out entirely rather than written as JSON null.
      if (object.getMainImage() != null) {
        jgen.writeFieldName("main_image");
        Image$$JsonObjectMapper._serialize(object.getMainImage(), jgen, true);
      }

      if (object.getLink() != null) {
        jgen.writeStringField("link", object.getLink());
      }
            if (object.getSummary() != null) {
                jgen.writeStringField("summary", object.getSummary());
            }

            if (object.getPublishedAt() != null) {
              jgen.writeNumberField("published_at", object.getPublishedAt().longValue());
            }

            if (object.getTitle() != null) {
              jgen.writeStringField("title", object.getTitle());
            }
            if (object.getType() != null) {
                jgen.writeStringField("type", object.getType());
            }


    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
