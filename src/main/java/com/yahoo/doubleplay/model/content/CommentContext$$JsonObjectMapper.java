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

  /**
   * A non-object value at this position yields null instead of an instance.
   */
  public static CommentContext _parse(JsonParser jp) throws IOException {
    CommentContext instance = new CommentContext();
    if (jp.c() == null) {
      jp.a();
    }
    if (jp.c() != JsonToken.START_OBJECT) {
      jp.b();
      instance = null;
    } else {
      while (jp.a() != JsonToken.END_OBJECT) {
        String fieldName = jp.d();
        jp.a();
        parseField(instance, fieldName, jp);
        jp.b();
      }
    }
    return instance;
  }

  public static void parseField(CommentContext instance, String fieldName, JsonParser jp) throws IOException {
    if ("meta".equals(fieldName)) {
      // Nested objects are parsed with their own mappers; a JSON null or non-object value makes
      // the field null.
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
      jgen.c();
    }

      // An absent meta or items block is left out on output rather than written as JSON null.
      if (object.getMeta() != null) {
        jgen.a("meta");
        Comments$$JsonObjectMapper._serialize(object.getMeta(), jgen, true);
      }

      if (object.getItems() != null) {
        jgen.a("items");
        ItemsComment$$JsonObjectMapper._serialize(object.getItems(), jgen, true);
      }

    if (writeStartAndEnd) {
      jgen.d();
    }
  }
}
