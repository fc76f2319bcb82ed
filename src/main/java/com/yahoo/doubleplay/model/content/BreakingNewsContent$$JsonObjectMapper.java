/*
 * Streams BreakingNewsContent to and from JSON. Its only field, items, is handled by the
 * BreakingNewsItems mapper, and every other field is skipped.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BreakingNewsContent$$JsonObjectMapper extends JsonMapper<BreakingNewsContent>
{
  @Override
  public BreakingNewsContent parse(JsonParser paramJsonParser)
    throws IOException
  {
    return _parse(paramJsonParser);
  }

  public static BreakingNewsContent _parse(JsonParser jsonParser)
    throws IOException
  {
    BreakingNewsContent instance = new BreakingNewsContent();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();

    // Non-object input, JSON null included, returns null.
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
        // Skips the value of an unknown object or array field. It does nothing after a parsed
        // items object, whose end token is already current.
        jsonParser.skipChildren();
      }
    }

    return instance;
  }

  public static void parseField(BreakingNewsContent instance, String fieldName, JsonParser jsonParser) throws IOException
  {
    if ("items".equals(fieldName))
      instance.setItems(BreakingNewsItems$$JsonObjectMapper._parse(jsonParser));
  }

  @Override
  public void serialize(BreakingNewsContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
    throws IOException
  {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(BreakingNewsContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
  {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null items object omits the key. When writeStartAndEnd is false, the enclosing braces are
    // left to the caller.
    if (object.getItems() != null) {
      jsonGenerator.writeFieldName("items");
      BreakingNewsItems$$JsonObjectMapper._serialize(object.getItems(), jsonGenerator, true);
    }

    if (writeStartAndEnd)
      jsonGenerator.writeEndObject();
  }
}
