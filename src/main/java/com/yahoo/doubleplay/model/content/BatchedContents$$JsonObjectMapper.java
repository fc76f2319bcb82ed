/*
 * Streams BatchedContents to and from JSON. The comment_infos object goes through the Comments
 * mapper, items goes through the Items mapper, and any other field is skipped. The static _parse
 * and _serialize do the work; the instance methods only forward to them.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BatchedContents$$JsonObjectMapper extends JsonMapper<BatchedContents>
{
  @Override
  public BatchedContents parse(JsonParser paramJsonParser)
    throws IOException
  {
    return _parse(paramJsonParser);
  }

  public static BatchedContents _parse(JsonParser jsonParser)
    throws IOException
  {
    BatchedContents instance = new BatchedContents();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();

    // Non-object input, JSON null included, returns null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
    {
      instance = null;
      jsonParser.skipChildren();
    }
    else
    {
      while (jsonParser.nextToken() != JsonToken.END_OBJECT)
      {
        String fieldName = jsonParser.getCurrentName();
        jsonParser.nextToken();
        parseField(instance, fieldName, jsonParser);
        // Steps past the object or array value of an unknown field. After a known nested object
        // the parser already sits on its end token, so this does nothing.
        jsonParser.skipChildren();
      }
    }

    return instance;
  }

  public static void parseField(BatchedContents instance, String fieldName, JsonParser jsonParser) throws IOException
  {
    // Nested mappers receive the parser positioned on the value's first token, which is what their
    // _parse expects.
    if ("comment_infos".equals(fieldName))
      instance.setCommentInfos(Comments$$JsonObjectMapper._parse(jsonParser));
    else if ("items".equals(fieldName))
      instance.setItems(Items$$JsonObjectMapper._parse(jsonParser));
  }

  @Override
  public void serialize(BatchedContents object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
    throws IOException
  {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(BatchedContents object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
  {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null parts are left out rather than written as JSON null.
    if (object.getCommentInfos() != null) {
      jsonGenerator.writeFieldName("comment_infos");
      Comments$$JsonObjectMapper._serialize(object.getCommentInfos(), jsonGenerator, true);
    }

    if (object.getItems() != null) {
      jsonGenerator.writeFieldName("items");
      Items$$JsonObjectMapper._serialize(object.getItems(), jsonGenerator, true);
    }

    if (writeStartAndEnd)
      jsonGenerator.writeEndObject();
  }
}
