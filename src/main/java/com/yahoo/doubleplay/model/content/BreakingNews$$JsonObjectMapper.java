/*
 * Streams BreakingNews to and from JSON field by field. The developing_stories elements and
 * timeline_info go to their own mappers, while severity and type go through the two converter
 * instances. Once every field of an object is read, _parse calls onParseComplete, which sorts the
 * stories and caches them as JSON. On output, fields are written only when non-null, except
 * severity and type, which are always handed to their converters.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BreakingNews$$JsonObjectMapper extends JsonMapper<BreakingNews>
{
  /**
   * Single converter instances, shared by every call to this mapper.
   */
  protected static final SeverityConverter SEVERITY_CONVERTER = new SeverityConverter();
  protected static final BreakingNewsTypeConverter BREAKING_NEWS_TYPE_CONVERTER = new BreakingNewsTypeConverter();

  @Override
  public BreakingNews parse(JsonParser paramJsonParser)
    throws IOException
  {
    return _parse(paramJsonParser);
  }

  public static BreakingNews _parse(JsonParser jsonParser)
    throws IOException
  {
    BreakingNews instance = new BreakingNews();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();

    // Non-object input returns null, and onParseComplete is not run.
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
        // Skips the body of an unrecognised object or array field. For scalars, and for values
        // already consumed by parseField, it does nothing.
        jsonParser.skipChildren();
      }
      // Runs only after the closing brace, so the story list is complete before it is sorted.
      instance.onParseComplete();
    }

    return instance;
  }

  /**
   * Matches each known field name and converts the current value token. The numeric fields map
   * JSON null to a Java null rather than 0, and the string fields pass null as the default to
   * getValueAsString. Unknown names fall through with no effect.
   */
  public static void parseField(BreakingNews instance, String fieldName, JsonParser jsonParser) throws IOException
  {
    if ("developing_stories".equals(fieldName)) {
      // A value that is not an array, including null, clears the list; an empty array gives an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BreakingNewsUpdate> collection1 = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          BreakingNewsUpdate collection1_item = BreakingNewsUpdate$$JsonObjectMapper._parse(jsonParser);
          collection1.add(collection1_item);
        }
        instance.setDevelopingStories(collection1);
      }
      else {
        instance.setDevelopingStories(null);
      }
    }
    else if ("published_at".equals(fieldName))
      instance.setPublishedAt(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    else if ("expiry_time".equals(fieldName))
      instance.setExpiryTime(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    else if ("link".equals(fieldName))
      instance.setLink(jsonParser.getValueAsString(null));
    else if ("revision".equals(fieldName))
      instance.setRevision(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null);
    else if ("severity".equals(fieldName))
      instance.setSeverity(SEVERITY_CONVERTER.parse(jsonParser));
    else if ("timeline_info".equals(fieldName))
      instance.setTimelineInfo(BreakingNewsTimelineInfo$$JsonObjectMapper._parse(jsonParser));
    else if ("title".equals(fieldName))
      instance.setTitle(jsonParser.getValueAsString(null));
    else if ("type".equals(fieldName))
      instance.setType(BREAKING_NEWS_TYPE_CONVERTER.parse(jsonParser));
    else if ("uuid".equals(fieldName))
      instance.setUuid(jsonParser.getValueAsString(null));
  }

  @Override
  public void serialize(BreakingNews object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
    throws IOException
  {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(BreakingNews object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
  {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null stories are skipped inside the array, and a null list omits the key.
    List<BreakingNewsUpdate> localcollection = object.getDevelopingStories();
    if (localcollection != null) {
      jsonGenerator.writeFieldName("developing_stories");
      jsonGenerator.writeStartArray();

      for (BreakingNewsUpdate collections_element : localcollection)
      {
        if (collections_element != null) {
          BreakingNewsUpdate$$JsonObjectMapper._serialize(collections_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.getPublishedAt() != null) {
      jsonGenerator.writeNumberField("published_at", object.getPublishedAt().longValue());
    }

    if (object.getExpiryTime() != null) {
      jsonGenerator.writeNumberField("expiry_time", object.getExpiryTime().longValue());
    }

    if (object.getLink() != null) {
      jsonGenerator.writeStringField("link", object.getLink());
    }

    if (object.getRevision() != null) {
      jsonGenerator.writeNumberField("revision", object.getRevision().intValue());
    }

    // Called whether or not severity is null, unlike the guarded fields around it.
    SEVERITY_CONVERTER.serialize(object.getSeverity(), "severity", true, jsonGenerator);

    if (object.getTimelineInfo() != null) {
      jsonGenerator.writeFieldName("timeline_info");
      BreakingNewsTimelineInfo$$JsonObjectMapper._serialize(object.getTimelineInfo(), jsonGenerator, true);
    }

    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }

    // Like severity, type is passed to its converter without a null check.
    BREAKING_NEWS_TYPE_CONVERTER.serialize(object.getType(), "type", true, jsonGenerator);
    if (object.getUuid() != null) {
      jsonGenerator.writeStringField("uuid", object.getUuid());
    }

    if (writeStartAndEnd)
      jsonGenerator.writeEndObject();
  }
}
