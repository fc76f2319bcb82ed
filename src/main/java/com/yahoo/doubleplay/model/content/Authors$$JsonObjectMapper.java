/*
 * Reads and writes Authors as JSON with a streaming parser, handling its single field, result,
 * which is a list of AuthorData. Each list element is passed to the AuthorData mapper. parse and
 * serialize only forward to the static _parse and _serialize, which other mappers can also call
 * directly for nested values.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Authors$$JsonObjectMapper extends JsonMapper<Authors>
{
  @Override
  public Authors parse(JsonParser paramJsonParser)
    throws IOException
  {
    return _parse(paramJsonParser);
  }

  public static Authors _parse(JsonParser jsonParser)
    throws IOException
  {
    Authors instance = new Authors();
    // A parser that has not been advanced yet has no current token, so it is moved to the first
    // one.
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();

    // Any value other than an object, including JSON null, yields null. skipChildren steps past an
    // array so the parser ends on its closing token.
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
        // parseField leaves the parser on the value's last token. skipChildren then skips the
        // object or array value of an unknown field, and does nothing otherwise.
        parseField(instance, fieldName, jsonParser);
        jsonParser.skipChildren();
      }
    }

    return instance;
  }

  public static void parseField(Authors instance, String fieldName, JsonParser jsonParser) throws IOException
  {
    if ("result".equals(fieldName)) {
      // A value that is not an array, such as null, clears the list; an empty array gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<AuthorData> collection1 = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          AuthorData collection1_item = AuthorData$$JsonObjectMapper._parse(jsonParser);
          collection1.add(collection1_item);
        }
        instance.setResults(collection1);
      }
      else {
        instance.setResults(null);
      }
    }
  }

  @Override
  public void serialize(Authors object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
    throws IOException
  {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(Authors object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
  {
    // When writeStartAndEnd is false the caller supplies the enclosing braces, and only the fields
    // are written.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<AuthorData> localcollection = object.getResults();
    // A null list omits the key entirely, and null elements are dropped, so neither survives a
    // round trip.
    if (localcollection != null) {
      jsonGenerator.writeFieldName("result");
      jsonGenerator.writeStartArray();

      for (AuthorData collections_element : localcollection)
      {
        if (collections_element != null) {
          AuthorData$$JsonObjectMapper._serialize(collections_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd)
      jsonGenerator.writeEndObject();
  }
}
