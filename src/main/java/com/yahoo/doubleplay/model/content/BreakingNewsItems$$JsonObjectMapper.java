/*
 * Converts BreakingNewsItems to and from JSON with the Jackson streaming API for LoganSquare.
 * Parsing reads one object and passes each field to parseField. parseField fills the list from the
 * "result" array by handing each element to the BreakingNews mapper, and filterInvalid then runs
 * on the finished instance. Serializing writes the list back under "result", one element at a
 * time.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BreakingNewsItems$$JsonObjectMapper extends JsonMapper<BreakingNewsItems> {
  @Override
  public BreakingNewsItems parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static BreakingNewsItems _parse(JsonParser jp) throws IOException {
    BreakingNewsItems instance = new BreakingNewsItems();
    // A parser that has not been advanced yet has no current token, so one step moves it onto the
    // first token of the value.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Anything other than an object, such as a JSON null or a string, is skipped whole and yields
    // null rather than an empty instance.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      instance = null;
    } else {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        parseField(instance, fieldName, jp);
        // skipChildren consumes the whole subtree of a value that parseField ignored, such as an
        // unknown nested object. After a handled nested value the parser already sits on its end
        // token, so this does nothing.
        jp.skipChildren();
      }
      // Runs after every field is read, even when no "result" key appeared, so any null elements
      // collected below are gone before the caller sees the list.
      instance.filterInvalid();
    }
    return instance;
  }

  public static void parseField(BreakingNewsItems instance, String fieldName, JsonParser jp) throws IOException {
    if ("result".equals(fieldName)) {
      // A value that is not an array, JSON null included, leaves the list null. An array holding
      // one object and one null yields two entries before filtering.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
          java.util.ArrayList<BreakingNews> collection1 = new java.util.ArrayList<BreakingNews>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
                com.yahoo.doubleplay.model.content.BreakingNews item1;
                item1 = BreakingNews$$JsonObjectMapper._parse(jp);
                collection1.add(item1);
        }
        instance.setResults(collection1);
      } else {
        instance.setResults(null);
      }
    }
  }

  @Override
  public void serialize(BreakingNewsItems object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(BreakingNewsItems object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the caller has already opened an object and this only writes
    // the field into it.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

            // getResults returns an empty list for a null field, so "result" is always written, as
            // [] when unset; null elements are skipped.
            java.util.List<BreakingNews> lslocalResults = object.getResults();
            if (lslocalResults != null) {
              jgen.writeFieldName("result");
              jgen.writeStartArray();
              for (BreakingNews lslocalResultsElement : lslocalResults) {
                if (lslocalResultsElement != null) {
                    BreakingNews$$JsonObjectMapper._serialize(lslocalResultsElement, jgen, true);
                }
              }
              jgen.writeEndArray();
            }


    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
