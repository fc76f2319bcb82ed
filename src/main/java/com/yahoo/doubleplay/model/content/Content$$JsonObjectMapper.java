/*
 * Reads and writes a Content object as JSON by mapping each JSON member name to a setter or
 * getter, and hands nested images, interests, videos and the timeline object to their own mappers.
 * _parse walks the object one member at a time through parseField, then calls normalizeAfterParse
 * on the filled instance, so callers receive an object that already has its defaults, type changes
 * and derived URLs. _serialize writes the fields back under the same names. It skips null strings
 * and null lists but always writes the boolean and the number. parse and serialize are thin
 * instance wrappers around these static methods.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Content$$JsonObjectMapper extends JsonMapper<Content> {
    @Override
    public Content parse(JsonParser jsonParser) throws IOException {
        return _parse(jsonParser);
    }

    public static Content _parse(JsonParser jsonParser) throws IOException {
        Content instance = new Content();
        // Advance only when no token has been read yet; a nested call arrives already on the
        // object's opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value, JSON null included, produces null, and skipChildren steps over an
        // array so the caller's parser stays in step.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Unrecognised members are ignored, and this skips their value whole when it is an
            // object or array. For members parseField consumed, the parser is on a scalar or
            // closing token and this does nothing.
            jsonParser.skipChildren();
        }
        // This runs only after every member is read, because the derived values depend on several
        // members together, such as type with slideshow, streams, poll_id and main_image.
        instance.normalizeAfterParse();
        return instance;
    }

    public static void parseField(Content instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("additional_images".equals(fieldName)) {
            // Each list member accepts only an array. Any other value, JSON null included, stores
            // null, and a repeated member replaces the earlier list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<Image> list = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(Image$$JsonObjectMapper._parse(jsonParser));
                }
                instance.setAdditionalImages(list);
                return;
            }
            instance.setAdditionalImages(null);
        } else if ("author".equals(fieldName)) {
            // getValueAsString with a null default yields null for JSON null or for an object or
            // array value, and stores numbers and booleans as their text.
            instance.setAuthor(jsonParser.getValueAsString((String) null));
        } else if ("author_id".equals(fieldName)) {
            instance.setAuthorId(jsonParser.getValueAsString((String) null));
        } else if ("category".equals(fieldName)) {
            instance.setCategory(jsonParser.getValueAsString((String) null));
        } else if ("content".equals(fieldName)) {
            instance.setContentBody(jsonParser.getValueAsString((String) null));
        } else if ("context_id".equals(fieldName)) {
            instance.setContextId(jsonParser.getValueAsString((String) null));
        } else if ("entities".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<UserInterest> list = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(UserInterest$$JsonObjectMapper._parse(jsonParser));
                }
                // The JSON member "entities" is stored through setInterests, which writes the same
                // field that getEntities reads.
                instance.setInterests(list);
                return;
            }
            instance.setInterests(null);
        } else if ("magazine".equals(fieldName)) {
            // Only true, a non-zero integer or the text "true" turn this on; null and other values
            // give false.
            instance.setMagazine(jsonParser.getValueAsBoolean());
        } else if ("link".equals(fieldName)) {
            instance.setLink(jsonParser.getValueAsString((String) null));
        } else if ("main_image".equals(fieldName)) {
            // main_image is a nested object, and normalizeAfterParse later derives the video URLs
            // and the image size from its resolutions.
            instance.setMainImage(Image$$JsonObjectMapper._parse(jsonParser));
        } else if ("poll_id".equals(fieldName)) {
            instance.setPollId(jsonParser.getValueAsString((String) null));
        } else if ("published_at".equals(fieldName)) {
            // getValueAsLong gives 0 for null or non-numeric values.
            instance.setPublishedAt(jsonParser.getValueAsLong());
        } else if ("publisher".equals(fieldName)) {
            instance.setPublisher(jsonParser.getValueAsString((String) null));
        } else if ("shortUrl".equals(fieldName)) {
            instance.setShortUrl(jsonParser.getValueAsString((String) null));
        } else if ("slideshow".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<Image> list = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(Image$$JsonObjectMapper._parse(jsonParser));
                }
                instance.setSlideshowImages(list);
                return;
            }
            instance.setSlideshowImages(null);
        } else if ("timeline_info".equals(fieldName)) {
            // timeline_info is a nested object handled by the Storyline mapper; hasTimeline and
            // the timeline getters treat a null result as no timeline.
            instance.setTimelineInfo(Storyline$$JsonObjectMapper._parse(jsonParser));
        } else if ("summary".equals(fieldName)) {
            instance.setSummary(jsonParser.getValueAsString((String) null));
        } else if ("summary_source".equals(fieldName)) {
            instance.setSummarySource(jsonParser.getValueAsString((String) null));
        } else if ("title".equals(fieldName)) {
            instance.setTitle(jsonParser.getValueAsString((String) null));
        } else if ("type".equals(fieldName)) {
            instance.setType(jsonParser.getValueAsString((String) null));
        } else if ("uuid".equals(fieldName)) {
            instance.setUuid(jsonParser.getValueAsString((String) null));
        } else if ("streams".equals(fieldName)) {
            // The JSON member is "streams", but the list is stored as videos, and
            // normalizeAfterParse serializes it into mediaJson for "cavideo" content.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                List<Video> list = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(Video$$JsonObjectMapper._parse(jsonParser));
                }
                instance.setVideos(list);
                return;
            }
            instance.setVideos(null);
        }
    }

    @Override
    public void serialize(Content object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        _serialize(object, jsonGenerator, writeStartAndEnd);
    }

    /**
     * The write order differs from the order in which members may arrive, but parseField matches
     * by name, so the output reads back.
     */
    public static void _serialize(Content object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null lists are left out entirely, and null elements inside a list are dropped, so a
        // written array can be shorter than its list.
        List<Image> additionalImages = object.getAdditionalImages();
        if (additionalImages != null) {
            jsonGenerator.writeFieldName("additional_images");
            jsonGenerator.writeStartArray();
            for (Image image : additionalImages) {
                if (image != null) {
                    Image$$JsonObjectMapper._serialize(image, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (object.getAuthor() != null) {
            jsonGenerator.writeStringField("author", object.getAuthor());
        }
        // author_id and poll_id are read through getAuthorIdValue and getPollIdValue, the plain
        // getters for those fields.
        if (object.getAuthorIdValue() != null) {
            jsonGenerator.writeStringField("author_id", object.getAuthorIdValue());
        }
        if (object.getCategory() != null) {
            jsonGenerator.writeStringField("category", object.getCategory());
        }
        if (object.getContentBody() != null) {
            jsonGenerator.writeStringField("content", object.getContentBody());
        }
        if (object.getContextId() != null) {
            jsonGenerator.writeStringField("context_id", object.getContextId());
        }
        // getInterests returns the entities list, which starts as an empty list on a new Content,
        // so "entities" is written as [] unless it was set to null.
        List<UserInterest> interests = object.getInterests();
        if (interests != null) {
            jsonGenerator.writeFieldName("entities");
            jsonGenerator.writeStartArray();
            for (UserInterest interest : interests) {
                if (interest != null) {
                    UserInterest$$JsonObjectMapper._serialize(interest, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // magazine and published_at are primitives and are always written, as false and 0 when
        // never set.
        jsonGenerator.writeBooleanField("magazine", object.isMagazine());
        if (object.getLink() != null) {
            jsonGenerator.writeStringField("link", object.getLink());
        }
        if (object.getMainImage() != null) {
            jsonGenerator.writeFieldName("main_image");
            Image$$JsonObjectMapper._serialize(object.getMainImage(), jsonGenerator, true);
        }
        if (object.getPollIdValue() != null) {
            jsonGenerator.writeStringField("poll_id", object.getPollIdValue());
        }
        jsonGenerator.writeNumberField("published_at", object.getPublishedAt());
        if (object.getPublisher() != null) {
            jsonGenerator.writeStringField("publisher", object.getPublisher());
        }
        if (object.getShortUrl() != null) {
            jsonGenerator.writeStringField("shortUrl", object.getShortUrl());
        }
        // getSlideshowImages substitutes an empty list for null, so "slideshow" is always present,
        // possibly as [].
        List<Image> slideshowImages = object.getSlideshowImages();
        if (slideshowImages != null) {
            jsonGenerator.writeFieldName("slideshow");
            jsonGenerator.writeStartArray();
            for (Image image : slideshowImages) {
                if (image != null) {
                    Image$$JsonObjectMapper._serialize(image, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (object.getTimelineInfo() != null) {
            jsonGenerator.writeFieldName("timeline_info");
            Storyline$$JsonObjectMapper._serialize(object.getTimelineInfo(), jsonGenerator, true);
        }
        // summary starts as an empty string on a new Content, so it is written as "" unless
        // parsing or a setter made it null.
        if (object.getSummary() != null) {
            jsonGenerator.writeStringField("summary", object.getSummary());
        }
        if (object.getSummarySource() != null) {
            jsonGenerator.writeStringField("summary_source", object.getSummarySource());
        }
        if (object.getTitle() != null) {
            jsonGenerator.writeStringField("title", object.getTitle());
        }
        if (object.getType() != null) {
            jsonGenerator.writeStringField("type", object.getType());
        }
        if (object.getUuid() != null) {
            jsonGenerator.writeStringField("uuid", object.getUuid());
        }
        // getVideos returns the raw field, so "streams" is omitted when videos is null.
        List<Video> videos = object.getVideos();
        if (videos != null) {
            jsonGenerator.writeFieldName("streams");
            jsonGenerator.writeStartArray();
            for (Video video : videos) {
                if (video != null) {
                    Video$$JsonObjectMapper._serialize(video, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
