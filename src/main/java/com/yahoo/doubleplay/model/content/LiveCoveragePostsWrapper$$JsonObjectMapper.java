/*
 * Maps an object whose "result" member is an array of live-coverage posts to and from
 * LiveCoveragePostsWrapper. Each element goes through the post mapper, so every parsed post has
 * already had its type normalized.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LiveCoveragePostsWrapper$$JsonObjectMapper extends JsonMapper<LiveCoveragePostsWrapper> {
  

  public static LiveCoveragePostsWrapper _parse(JsonParser jsonParser) throws IOException {
    LiveCoveragePostsWrapper object = new LiveCoveragePostsWrapper();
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

  public static void parseField(LiveCoveragePostsWrapper object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // Any non-array value, including JSON null, leaves the list null, while [] gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<LiveCoveragePost> collection = new java.util.ArrayList<LiveCoveragePost>();
        // Each element is parsed up to its closing token before the next nextToken. A non-object
        // element such as null is stored as a null entry, so [{...}, null, {...}] yields a list of
        // three with a null in the middle.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(LiveCoveragePost$$JsonObjectMapper._parse(jsonParser));
        }
        object.setPosts(collection);
      } else {
        object.setPosts(null);
      }
    }
  }

  public static void _serialize(LiveCoveragePostsWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // When the list is null the "result" key is not written at all.
    java.util.List<LiveCoveragePost> list = object.getPosts();
    if (list != null) {
      jsonGenerator.writeFieldName("result");
      jsonGenerator.writeStartArray();

      for (LiveCoveragePost listItem : list) {
        // Null entries are dropped on output, so the three-entry list from the example above is
        // written as an array of two objects.
        if (listItem != null) {
          LiveCoveragePost$$JsonObjectMapper._serialize(listItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public LiveCoveragePostsWrapper parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  @Override
  public void serialize(LiveCoveragePostsWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }
}
