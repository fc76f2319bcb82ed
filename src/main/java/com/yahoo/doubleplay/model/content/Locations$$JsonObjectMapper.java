/*
 * Maps an object with a single "location" member to and from Locations. That member is delegated
 * to the LocationResult mapper, which in turn reads the "result" array of locations. Other keys
 * are skipped unread.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Locations$$JsonObjectMapper extends JsonMapper<Locations> {
  

  public static Locations _parse(JsonParser jsonParser) throws IOException {
    Locations object = new Locations();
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

  public static void parseField(Locations object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("location".equals(fieldName)) {
      // A JSON null or other non-object value sets the location to null, which getLocationList
      // turns into an empty list.
      object.setLocation(LocationResult$$JsonObjectMapper._parse(jsonParser));
    }
  }

  public static void _serialize(Locations object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null location leaves "location" out. With writeStartAndEnd false only this member is
    // written, so the caller must have opened the enclosing object.
    if (object.getLocation() != null) {
      jsonGenerator.writeFieldName("location");
      LocationResult$$JsonObjectMapper._serialize(object.getLocation(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public Locations parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(Locations object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
