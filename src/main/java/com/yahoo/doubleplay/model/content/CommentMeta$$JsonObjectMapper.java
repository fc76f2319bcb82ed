/*
 * Reads and writes CommentMeta as a JSON object holding a context id, paging URIs, an enabled
 * flag, a count and a "comments" array. _parse drives the field loop, and parseField converts
 * scalars with Jackson's getValueAs accessors. It builds the comment list by running each array
 * element through the CommentItem mapper, and _serialize writes the same keys back. Unlike the
 * BreakingNewsItems path, no step removes null entries from the parsed list.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CommentMeta$$JsonObjectMapper extends JsonMapper<CommentMeta> {
  @Override
  public CommentMeta parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static CommentMeta _parse(JsonParser jp) throws IOException {
    CommentMeta instance = new CommentMeta();
    // A parser that has not been advanced yet has no current token, so one step reaches the value.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Anything but an object, JSON null included, is skipped and gives null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      instance = null;
    } else {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        parseField(instance, fieldName, jp);
        // Skips whatever remains of a value parseField left unread, so unknown keys with nested
        // content are passed over whole.
        jp.skipChildren();
      }
    }
    return instance;
  }

  public static void parseField(CommentMeta instance, String fieldName, JsonParser jp) throws IOException {
    if ("context_id".equals(fieldName)) {
      instance.setContextId(jp.getValueAsString((String) null));
    } else if ("count".equals(fieldName)) {
      // JSON null or a non-numeric string reads as 0, and the string "12" as 12.
      instance.setCount(jp.getValueAsInt());
    } else if ("enabled".equals(fieldName)) {
      instance.setEnabled(jp.getValueAsBoolean());
    } else if ("next_uri".equals(fieldName)) {
      instance.setNextUri(jp.getValueAsString((String) null));
    } else if ("previous_uri".equals(fieldName)) {
      instance.setPreviousUri(jp.getValueAsString((String) null));
    } else if ("comments".equals(fieldName)) {
      // Any non-array value, including JSON null, sets the list to null rather than to an empty
      // list.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
          java.util.ArrayList<CommentItem> collection1 = new java.util.ArrayList<CommentItem>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
                com.yahoo.doubleplay.model.content.CommentItem item1;
                // A non-object element, such as null, comes back as null and is kept in the list.
                item1 = CommentItem$$JsonObjectMapper._parse(jp);
                collection1.add(item1);
        }
        instance.setComments(collection1);
      } else {
        instance.setComments(null);
      }
    }
  }

  @Override
  public void serialize(CommentMeta object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(CommentMeta object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

      if (object.getContextId() != null) {
        jgen.writeStringField("context_id", object.getContextId());
      }

      // count and enabled are primitives, so they are always written, as 0 and false when unset.
      jgen.writeNumberField("count", object.getCount());

      jgen.writeBooleanField("enabled", object.isEnabled());

      if (object.getNextUri() != null) {
        jgen.writeStringField("next_uri", object.getNextUri());
      }

      if (object.getPreviousUri() != null) {
        jgen.writeStringField("previous_uri", object.getPreviousUri());
      }

            // A null list omits "comments" entirely, an empty list writes [], and null elements
            // inside are dropped from the output.
            java.util.List<CommentItem> lslocalComments = object.getComments();
            if (lslocalComments != null) {
              jgen.writeFieldName("comments");
              jgen.writeStartArray();
              for (CommentItem lslocalCommentsElement : lslocalComments) {
                if (lslocalCommentsElement != null) {
                    CommentItem$$JsonObjectMapper._serialize(lslocalCommentsElement, jgen, true);
                }
              }
              jgen.writeEndArray();
            }


    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
