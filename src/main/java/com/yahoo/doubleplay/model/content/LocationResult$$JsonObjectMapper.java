/*
 * Maps an object whose "result" member is an array of locations to and from LocationResult. Each
 * element is read and written by the location mapper, and other keys are skipped unread.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LocationResult$$JsonObjectMapper extends JsonMapper<LocationResult> {
  

  public static LocationResult _parse(JsonParser jsonParser) throws IOException {
    LocationResult object = new LocationResult();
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

  public static void parseField(LocationResult object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // A non-array value, such as null or an object, sets the locations to null rather than
      // failing.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<DoubleplayLocation> collection = new java.util.ArrayList<DoubleplayLocation>();
        // Non-object elements are kept as null entries, so [null] parses to a list of one null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(DoubleplayLocation$$JsonObjectMapper._parse(jsonParser));
        }
        object.setLocations(collection);
      } else {
        object.setLocations(null);
      }
    }
  }

  public static void _serialize(LocationResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Reads the list through getLocations, which never returns null. A missing list is therefore
    // written as "result": [] rather than omitted.
    java.util.List<DoubleplayLocation> list = object.getLocations();
    if (list != null) {
      jsonGenerator.writeFieldName("result");
      jsonGenerator.writeStartArray();

      for (DoubleplayLocation listItem : list) {
        // Null entries are dropped, so a list holding only null is written as an empty array.
        if (listItem != null) {
          DoubleplayLocation$$JsonObjectMapper._serialize(listItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LocationResult parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LocationResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
