package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps LocationResult to and from JSON.
 */
public final class LocationResult$$JsonObjectMapper extends JsonMapper<LocationResult> {
  

  public static LocationResult _parse(JsonParser jsonParser) throws IOException {
    LocationResult object = new LocationResult();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    if (jsonParser.c() != JsonToken.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();

      parseField(object, fieldName, jsonParser);

      jsonParser.b();
    }
    return object;
  }

  /**
   * A "result" value that is not an array stores null. The getter turns that null into an empty
   * list.
   */
  public static void parseField(LocationResult object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      if (jsonParser.c() == JsonToken.START_ARRAY) {
        java.util.ArrayList<DoubleplayLocation> collection = new java.util.ArrayList<DoubleplayLocation>();
        while (jsonParser.a() != JsonToken.END_ARRAY) {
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
      jsonGenerator.c();
    }

    // The getter never returns null, so "result" is always written, as [] when the list is
    // missing.
    java.util.List<DoubleplayLocation> list = object.getLocations();
    if (list != null) {
      jsonGenerator.a("result");
      jsonGenerator.a();

      for (DoubleplayLocation listItem : list) {
        if (listItem != null) {
          DoubleplayLocation$$JsonObjectMapper._serialize(listItem, jsonGenerator, true);
        }
      }

      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.d();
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
