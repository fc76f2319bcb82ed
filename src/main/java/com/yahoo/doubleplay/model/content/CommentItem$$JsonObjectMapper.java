/*
 * Reads and writes CommentItem as a flat JSON object of strings, booleans and ints. _parse steps
 * through the object's fields, parseField maps each known key to its setter, and once the object
 * closes onParseComplete derives the vote from rating_value. _serialize writes the same keys back,
 * omitting null strings but always writing the booleans and counts. vote and voteApplied never
 * appear in the JSON.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CommentItem$$JsonObjectMapper extends JsonMapper<CommentItem> {
  @Override
  public CommentItem parse(JsonParser jp) throws IOException {
    return _parse(jp);
  }

  public static CommentItem _parse(JsonParser jp) throws IOException {
    CommentItem instance = new CommentItem();
    // A fresh parser has no current token yet, so one step is needed to reach the value.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A non-object value is skipped whole and yields null, which a caller collecting a list stores
    // as a null entry.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      instance = null;
    } else {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        parseField(instance, fieldName, jp);
        // Consumes nested values that parseField ignored, so an unknown key holding an object or
        // array is passed over whole.
        jp.skipChildren();
      }
      // Must run after every field is set, since it reads ratingValue. Running it here keeps the
      // vote correct whatever order the keys arrive in.
      instance.onParseComplete();
    }
    return instance;
  }

  public static void parseField(CommentItem instance, String fieldName, JsonParser jp) throws IOException {
    if ("called_out".equals(fieldName)) {
      // getValueAsBoolean is lenient: true, a non-zero number or the string "true" give true, and
      // anything else gives false.
      instance.setCalledOut(jp.getValueAsBoolean());
    } else if ("comment_id".equals(fieldName)) {
      // Strings read as null for JSON null or structured values, and as their text for other
      // scalars, so an id of 123 becomes "123".
      instance.setCommentId(jp.getValueAsString((String) null));
    } else if ("content".equals(fieldName)) {
      instance.setContent(jp.getValueAsString((String) null));
    } else if ("context_id".equals(fieldName)) {
      instance.setContextId(jp.getValueAsString((String) null));
    } else if ("created_at".equals(fieldName)) {
      instance.setCreatedAt(jp.getValueAsString((String) null));
    } else if ("demoted".equals(fieldName)) {
      instance.setDemoted(jp.getValueAsBoolean());
    } else if ("thumbs_down_count".equals(fieldName)) {
      // Missing or unconvertible counts read as 0; JSON true counts as 1 and the string "7" as 7.
      instance.setThumbsDownCount(jp.getValueAsInt());
    } else if ("parent_id".equals(fieldName)) {
      instance.setParentId(jp.getValueAsString((String) null));
    } else if ("rating_value".equals(fieldName)) {
      instance.setRatingValue(jp.getValueAsString((String) null));
    } else if ("reply_count".equals(fieldName)) {
      instance.setReplyCount(jp.getValueAsInt());
    } else if ("thumbs_up_count".equals(fieldName)) {
      instance.setThumbsUpCount(jp.getValueAsInt());
    } else if ("user_guid".equals(fieldName)) {
      instance.setUserGuid(jp.getValueAsString((String) null));
    } else if ("user_image".equals(fieldName)) {
      instance.setUserImage(jp.getValueAsString((String) null));
    } else if ("user_name".equals(fieldName)) {
      instance.setUserName(jp.getValueAsString((String) null));
    }
  }

  @Override
  public void serialize(CommentItem object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  public static void _serialize(CommentItem object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

      // Primitive fields have no null state, so they are written every time, as false or 0 when
      // never set.
      jgen.writeBooleanField("called_out", object.isCalledOut());

      if (object.getCommentId() != null) {
        jgen.writeStringField("comment_id", object.getCommentId());
      }

      if (object.getContent() != null) {
        jgen.writeStringField("content", object.getContent());
      }

      if (object.getContextId() != null) {
        jgen.writeStringField("context_id", object.getContextId());
      }

      if (object.getCreatedAt() != null) {
        jgen.writeStringField("created_at", object.getCreatedAt());
      }

      jgen.writeBooleanField("demoted", object.isDemoted());

      jgen.writeNumberField("thumbs_down_count", object.getThumbsDownCount());

      if (object.getParentId() != null) {
        jgen.writeStringField("parent_id", object.getParentId());
      }

      if (object.getRatingValue() != null) {
        jgen.writeStringField("rating_value", object.getRatingValue());
      }

      jgen.writeNumberField("reply_count", object.getReplyCount());

      jgen.writeNumberField("thumbs_up_count", object.getThumbsUpCount());

      if (object.getUserGuid() != null) {
        jgen.writeStringField("user_guid", object.getUserGuid());
      }

      if (object.getUserImage() != null) {
        jgen.writeStringField("user_image", object.getUserImage());
      }

      if (object.getUserName() != null) {
        jgen.writeStringField("user_name", object.getUserName());
      }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
