/*
 * Maps an object whose "result" member is an array of live-coverage events to and from
 * LiveCoverageEventWrapper. Each array element goes through the event mapper, and serializing
 * writes the array back under the same key.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LiveCoverageEventWrapper$$JsonObjectMapper extends JsonMapper<LiveCoverageEventWrapper> {
  

  public static LiveCoverageEventWrapper _parse(JsonParser jsonParser) throws IOException {
    LiveCoverageEventWrapper object = new LiveCoverageEventWrapper();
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

  public static void parseField(LiveCoverageEventWrapper object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // Anything other than an array, including JSON null, sets the list to null, while an empty
      // array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<LiveCoverageEvent> collection = new java.util.ArrayList<LiveCoverageEvent>();
        // Each nextToken lands on the start of an element, which the event mapper reads up to its
        // closing token. A non-object element is added as null, so [{...}, null] gives a list of
        // two with null at index 1.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(LiveCoverageEvent$$JsonObjectMapper._parse(jsonParser));
        }
        object.setEvents(collection);
      } else {
        object.setEvents(null);
      }
    }
  }

  public static void _serialize(LiveCoverageEventWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null list leaves "result" out altogether. Null elements are skipped, so the two-element
    // list from the example above is written back as an array holding one object.
    java.util.List<LiveCoverageEvent> list = object.getEvents();
    if (list != null) {
      jsonGenerator.writeFieldName("result");
      jsonGenerator.writeStartArray();

      for (LiveCoverageEvent listItem : list) {
        if (listItem != null) {
          LiveCoverageEvent$$JsonObjectMapper._serialize(listItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LiveCoverageEventWrapper parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LiveCoverageEventWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
