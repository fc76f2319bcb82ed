/*
 * Maps the JSON of a video lookup, nested as query, then results, then a mediaObj array, onto
 * Gson-annotated inner classes, and turns each media object into a YVideo. getVideosList first
 * calls isValidResponse. It then fills a YVideo builder for every non-null media object from its
 * status, meta, first stream, metrics and yvap sections. It uses getThumbnailUrl, optStringList
 * and getJSONResultFromJsonResult as helpers, and passes the stream URL through StreamUrlHelper
 * with the caller's device info and location. getInstrumentString separately returns the results'
 * instrument block as raw JSON text.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.location.Location;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoRequestDefaults;
import com.yahoo.mobile.client.android.yvideosdk.util.StreamUrlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson model of a video response, converted into
 * {@link com.yahoo.mobile.client.android.yvideosdk.data.YVideo} objects.
 */

public class VideoResponse {

    /* Response Class Items */
    private static final String TAG = VideoResponse.class.getSimpleName();
    /**
     * Status code a media object must carry to be converted fully. It is compared as a string with
     * equals, so a status whose code is null or any other value counts as not OK.
     */
    public static final String SAPI_OK = "100";
    /**
     * One caption track of a media object. The whole array is handed to the built video with its
     * streams, but only when at least one stream exists.
     */
    public class ClosedCaption {
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "lang")
        public String lang;
        @SerializedName(value = "content_type")
        public String contentType;
    }

    public class Image {
        @SerializedName(value = "url")
        String url;
        @SerializedName(value = "start_index")
        int startIndex;
        @SerializedName(value = "count")
        int count;
    }

    public class Visualseek {
        @SerializedName(value = "width")
        int width;
        @SerializedName(value = "height")
        int height;
        @SerializedName(value = "frequency")
        int frequency;
        @SerializedName(value = "images")
        Image[] images;

    }

    /**
     * Per-object status. getVideosList copies code and msg to the builder before deciding whether
     * to read anything else from the object.
     */
    public class Status {
        @SerializedName(value = "code")
        String code;
        @SerializedName(value = "msg")
        String msg;
    }

    /**
     * adResponse is passed on as text when non-null. result stays a Gson tree so its adList can be
     * walked, and it is also converted to an org.json object for the builder.
     */
    public class Adrules {
        @SerializedName(value = "adResponse")
        String adResponse;
        @SerializedName(value = "result")
        JsonObject result;
    }

    /**
     * Ad parameters of a media object. category, adBreaks and adTargeting are copied as they are,
     * and adRules supplies the ad response, the ad result, spaceId and lmsId.
     */
    public class Yvap {
        @SerializedName(value = "category")
        String category;
        @SerializedName(value = "adBreaks")
        String adBreaks;
        @SerializedName(value = "mobile_midroll_yvap_id")
        String mobileMidrollYvapId;
        @SerializedName(value = "ad_targeting")
        String adTargeting;
        @SerializedName(value = "show_name")
        String showName;
        @SerializedName(value = "adRules")
        Adrules adrules;
    }

    public class Beacon {

    }

    public class Ywa {

    }

    public class Metrics {
        @SerializedName(value = "isrc")
        String isrc;
        @SerializedName(value = "beacons")
        Beacon[] beaconses;
        @SerializedName(value = "pspid")
        String pspid;
        @SerializedName(value = "plidl")
        String plidl;
        @SerializedName(value = "mmActivityId")
        String mmActivityId;
        @SerializedName(value = "ywa")
        Ywa[] ywas;
        @SerializedName(value = "mediametrie")
        String mediametrie;
        @SerializedName(value = "comscore6")
        String comscore6;
        @SerializedName(value = "comscore_cm5")
        String comscoreCm5;

    }

    public class License {
        @SerializedName(value = "title")
        String title;
        @SerializedName(value = "account_name")
        String accountName;
        @SerializedName(value = "originating_property")
        String originatingProperty;
        @SerializedName(value = "account_id")
        String accountId;
        @SerializedName(value = "salesforce_id")
        String salesforceId;
        @SerializedName(value = "is_drm")
        boolean isDrm;
    }

    public class StreamProfile {
        @SerializedName(value = "host")
        String host;
        @SerializedName(value = "path")
        String path;
        @SerializedName(value = "mime_type")
        String mimeType;
        @SerializedName(value = "format")
        String format;
        @SerializedName(value = "height")
        int height;
        @SerializedName(value = "width")
        int width;
        @SerializedName(value = "bitrate")
        int bitrate;
        @SerializedName(value = "channels")
        int channels;
        @SerializedName(value = "duration")
        int duration;
        @SerializedName(value = "live")
        boolean live;
        @SerializedName(value = "framerate")
        int framerate;
        @SerializedName(value = "cdn")
        String cdn;
        @SerializedName(value = "is_primary")
        boolean isPrimary;
    }

    public class HlsInfo {
        @SerializedName(value = "start_index")
        public int startIndex;
        @SerializedName(value = "mime_type")
        public String mimeType;
        @SerializedName(value = "ts_url")
        public String tsUrl;
        @SerializedName(value = "segment_duration")
        public int segmentDuration;
        @SerializedName(value = "last_segment_duration")
        public double lastSegmentDuration;
        @SerializedName(value = "segments_count")
        public int segmentsCount;
    }

    /**
     * Playable rendition. Only the first entry of the streams array supplies the URL, cdn, live
     * flag and rc_mode, while the whole array is stored on the video as HLS streams.
     */
    public class Stream {
        @SerializedName(value = "host")
        public String host;
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "mime_type")
        public String mimeType;
        @SerializedName(value = "format")
        public String format;
        @SerializedName(value = "height")
        public int height;
        @SerializedName(value = "width")
        public int width;
        @SerializedName(value = "bitrate")
        public int bitrate;
        @SerializedName(value = "channels")
        public int channels;
        @SerializedName(value = "duration")
        public int duration;
        @SerializedName(value = "live")
        public boolean live;
        @SerializedName(value = "framerate")
        public int framerate;
        @SerializedName(value = "cdn")
        public String cdn;
        @SerializedName(value = "is_primary")
        public boolean isPrimary;
        @SerializedName(value = "hls_info")
        public HlsInfo hlsInfo;
        @SerializedName(value = "rc_mode")
        public String rcmode;
    }

    /**
     * Each credit field is one comma-separated string, and optStringList splits each into a list
     * before it reaches the builder.
     */
    public class Credits {
        @SerializedName(value = "director")
        String director;
        @SerializedName(value = "main_artists")
        String mainArtists;
        @SerializedName(value = "featured_artists")
        String featuredArtists;
        @SerializedName(value = "label")
        String label;
    }

    public class ThumbnailDimensions {
        @SerializedName(value = "width")
        int width;
        @SerializedName(value = "height")
        int height;
    }

    public class Provider {
        @SerializedName(value = "name")
        String name;
        @SerializedName(value = "url")
        String url;
        @SerializedName(value = "logourl")
        String logourl;
        @SerializedName(value = "publisher_id")
        String publisherId;
        @SerializedName(value = "provider_id")
        String providerId;
        @SerializedName(value = "provider_video_id")
        String providerVideoId;

    }

    /**
     * Descriptive data of a media object. For an object whose status is OK or absent, a video is
     * produced only when this section is present.
     */
    public class Meta {
        @SerializedName(value = "thumbnail")
        String thumbnail;
        @SerializedName(value = "publish_time")
        String publishTime;
        @SerializedName(value = "genre")
        String genre;
        @SerializedName(value = "show_name")
        String showName;
        @SerializedName(value = "description")
        String description;
        @SerializedName(value = "title")
        String title;
        @SerializedName(value = "live_state")
        String liveState;
        @SerializedName(value = "midroll_adpod_dur")
        long midrollAdpodDur;
        /**
         * Resized variants searched by getThumbnailUrl. When these are absent or empty, the plain
         * thumbnail field is used instead.
         */
        @SerializedName(value = "resized_thumbnails")
        ThumbnailDetailsResponse[] resizedThumbnails;
        @SerializedName(value = "thumbnail_dimensions")
        ThumbnailDimensions thumbnailDimensions;
        @SerializedName(value = "castable")
        boolean castable;
        @SerializedName(value = "attribution")
        String attribution;
        @SerializedName(value = "embed_rights")
        boolean embedRights;
        @SerializedName(value = "provider")
        Provider provider;
        @SerializedName(value = "credits")
        Credits credits;
        @SerializedName(value = "url")
        String url;
        @SerializedName(value = "duration")
        int duration;
        @SerializedName(value = "age_gate")
        String ageGate;
        @SerializedName(value = "create_date")
        String createDate;
        @SerializedName(value = "event_start")
        long eventStart;
        @SerializedName(value = "event_stop")
        long eventStop;
        @SerializedName(value = "provisioning_source")
        String provisioningSource;
    }

    /**
     * One video entry of the results. The id is copied for every non-null entry, and status, meta,
     * streams, metrics and yvap feed the builder in that order.
     */
    public class MediaObj {
        @SerializedName(value = "closedcaptions")
        ClosedCaption[] closedCaptions;
        @SerializedName(value = "streams")
        Stream[] streams;
        @SerializedName(value = "meta")
        Meta meta;
        @SerializedName(value = "id")
        String id;
        @SerializedName(value = "status")
        Status status;
        @SerializedName(value = "yvap")
        Yvap yvap;
        @SerializedName(value = "vpaTraceDigest")
        String vpaTraceDigest;
        @SerializedName(value = "metrics")
        Metrics metrics;
        @SerializedName(value = "visualseek")
        Visualseek visualseek;
        @SerializedName(value = "streamProfiles")
        StreamProfile[] streamProfiles;
        @SerializedName(value = "license")
        License license;
    }

    /**
     * instrument is kept as a raw Gson object and handed out as text by getInstrumentString.
     */
    public class Results {
        @SerializedName(value = "mediaObj")
        MediaObj[] mediaObj;
        @SerializedName(value = "colo")
        String colo;
        @SerializedName(value = "instrument")
        JsonObject instrument;
    }

    public class Query {
        @SerializedName(value = "results")
        Results results;
    }

    /**
     * Root of the deserialized tree. Gson leaves it null when the JSON has no query key, which is
     * why getInstrumentString and isValidResponse both null-check it.
     */
    @SerializedName(value = "query")
    Query query;

    /**
     * Returns the instrument object serialized as JSON text, or null when query, results or
     * instrument is missing. The checks run in nesting order, so no level is dereferenced before
     * it is known to exist.
     */
    public String getInstrumentString() {
        if (null != query && null != query.results && null != query.results.instrument) {
            return query.results.instrument.toString();
        }
        return null;
    }

    /**
     * This method parses the item into {@link com.yahoo.mobile.client.android.yvideosdk.data.YVideo} objects.
     *
     * @return videos list
     */
    public List<YVideo> getVideosList(AdDeviceInfo adDeviceInfo, Location locationCoordinates) {
        // The list is created up front, so an invalid response yields an empty list rather than
        // null.
        List<YVideo> videos = new ArrayList<>();
        // isValidResponse guarantees query, results and a non-empty mediaObj array, which the loop
        // below dereferences without further checks.
        if (isValidResponse()) {

            // Loop through each video and add it to the output vector.
            for (MediaObj mediaObj : query.results.mediaObj) {
                // Null check
                if (mediaObj == null) {
                    // Null slots in the array, such as a JSON null, are skipped without adding
                    // anything, so the output can be shorter than mediaObj.
                    continue;
                }

                YVideo video;
                final YVideo.Builder builder = YVideo.builder();
                // The id is set before any status check, so a status-only video can still be
                // identified.
                builder.id(mediaObj.id);

                // adding status message/code info to video meta info
                if (mediaObj.status != null) {
                    builder.statusMessage(mediaObj.status.msg);
                    builder.statusCode(mediaObj.status.code);
                    // a video without an OK status only carries its status info
                    if (!SAPI_OK.equals(mediaObj.status.code)) {
                        // Example: with code "404", or with a null code, meta, streams and ads are
                        // never read. The added video holds only id, statusMessage and statusCode.
                        video = builder.build();
                        // done processing this video obj
                        videos.add(video);
                        continue;
                    }
                }

                // A media object with an OK or absent status is built and added only inside this
                // block. One without meta therefore produces no video at all, unlike the
                // status-only case above.
                if (mediaObj.meta != null) {
                    builder.title(mediaObj.meta.title);

                    // getThumbnailUrl prefers a resized thumbnail whose tag matches the default
                    // size, and it may return null.
                    builder.thumbnailUrl(getThumbnailUrl(mediaObj.meta));

                    // Duration.
                    builder.duration(mediaObj.meta.duration);
                    builder.showName(mediaObj.meta.showName);
                    // Event type starts at 0 and is overwritten with 1 below only when the first
                    // stream is live. With no usable first stream it stays 0.
                    builder.eventType(0);
                    builder.liveState(mediaObj.meta.liveState);
                    builder.publishTime(mediaObj.meta.publishTime);
                    builder.midrollAdoptDur(mediaObj.meta.midrollAdpodDur);
                    builder.description(mediaObj.meta.description);

                    if (null != mediaObj.meta.provider) {
                        builder.providerName(mediaObj.meta.provider.name);
                        builder.providerId(mediaObj.meta.provider.providerId);
                    }

                    if (null != mediaObj.meta.credits) {
                        // Each credit string becomes a list split on commas, or null when the
                        // field is absent. For example, "A,B" gives [A, B].
                        builder.featuredArtistList(optStringList(mediaObj.meta.credits.featuredArtists));
                        builder.directorList(optStringList(mediaObj.meta.credits.director));
                        builder.mainArtistList(optStringList(mediaObj.meta.credits.mainArtists));
                        builder.labelList(optStringList(mediaObj.meta.credits.label));
                    }

                    // Set options from the first stream
                    if (mediaObj.streams != null && mediaObj.streams.length > 0 && mediaObj.streams[0] != null) {
                        // The raw URL is host followed directly by path with no separator added,
                        // so any slash must already be part of one of them.
                        final String streamUrl = mediaObj.streams[0].host + mediaObj.streams[0].path;

                        // The final streaming URL comes from StreamUrlHelper, which receives the
                        // raw URL, the media id, and the ad device info and location passed to
                        // getVideosList.
                        final String universalUrl = StreamUrlHelper.buildStreamUrl(
                                streamUrl,
                                mediaObj.id,
                                adDeviceInfo,
                                locationCoordinates);
                        builder.streamingUrl(universalUrl);

                        builder.cdn(mediaObj.streams[0].cdn);
                        builder.eventType(mediaObj.streams[0].live ? 1 : 0);

                        // if rc_mode not available in response, put "none" value in YVideo
                        final String rcmode = mediaObj.streams[0].rcmode == null ?
                                "none" : mediaObj.streams[0].rcmode;
                        builder.rcMode(rcmode);

                    }

                    // isrc is the only field taken from metrics.
                    if (mediaObj.metrics != null) {
                        builder.isrc(mediaObj.metrics.isrc);
                    }

                /*
                * Yvap parameters.
                */
                    if (mediaObj.yvap != null) {
                        builder.yvapCategory(mediaObj.yvap.category);
                        builder.yvapAdBreaks(mediaObj.yvap.adBreaks);
                        builder.yvapAdTargeting(mediaObj.yvap.adTargeting);
                        // adResponse is set only when non-null; otherwise the builder's own value
                        // is left in place.
                        if (mediaObj.yvap.adrules != null && mediaObj.yvap.adrules.adResponse != null) {
                            builder.yvapAdResponse(mediaObj.yvap.adrules.adResponse);
                        }

                    /*
                    * Extract spaceId and LMS ID from the first ad's key
                    */
                        if (mediaObj.yvap.adrules != null && mediaObj.yvap.adrules.result != null) {
                            JSONObject json = null;
                            // The Gson result is converted to an org.json JSONObject. If the
                            // conversion fails, json is null and that null is what the builder
                            // receives as the ad result.
                            json = getJSONResultFromJsonResult(mediaObj.yvap.adrules.result);
                            builder.yvapAdResult(json);

                            if (mediaObj.yvap.adrules.result != null) {
                                builder.yvapAdResult(json);
                                JsonObject object;
                                JsonElement adList = mediaObj.yvap.adrules.result.get("adList");
                                if (adList != null) {
                                    // getAsJsonArray requires adList to be a JSON array. Gson
                                    // throws IllegalStateException for any other element type, and
                                    // nothing in this method catches it.
                                    JsonArray array = adList.getAsJsonArray();
                                    if (array != null && array.size() > 0) {
                                        // Only the first ad in adList is read; an empty array
                                        // is skipped.
                                        JsonElement element = array.get(0);
                                        object = element.getAsJsonObject();
                                        if (object != null) {
                                            JsonElement key = object.get("key");
                                            if (key != null) {
                                                // key must itself be a JSON object holding spaceId
                                                // and lmsId. For example, adList[0].key = {spaceId:
                                                // 123, lmsId: "x"} sets spaceId to "123", because
                                                // getAsString turns a number primitive into its
                                                // text.
                                                object = key.getAsJsonObject();
                                                if (object != null) {
                                                    JsonElement el = object.get("spaceId");
                                                    // A missing "spaceId" or "lmsId" makes get() return
                                                    // null, so that field is left unset.
                                                    if (el != null) {
                                                        String spaceId = el.getAsString();
                                                        builder.spaceId(spaceId);
                                                    }
                                                    JsonElement lmsId = object.get("lmsId");
                                                    if (lmsId != null) {
                                                        String lmsIdStr = lmsId.getAsString();
                                                        builder.lmsId(lmsIdStr);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The video is built only after all builder calls, because the HLS setters
                    // below act on the built video, not on the builder.
                    video = builder.build();
                /*
                 * Store HLS information
                 */
                    if (mediaObj.streams != null && mediaObj.streams.length > 0) {
                        // The entire streams array is attached, not just the first stream used for
                        // the URL, together with the captions array, which is null when the JSON
                        // has no closedcaptions.
                        video.setHlsStreams(mediaObj.streams).setHlsClosedCaptions(mediaObj.closedCaptions);
                    }

                    // Finished building the Video object, add it to the vector.
                    videos.add(video);
                }
            }
        }
        return videos;
    }

    /**
     * Returns string list containing delimited string if applicable. If input is null, null is returned
     *
     * @param input comma separated string
     * @return list of the comma separated parts
     */
    static List<String> optStringList(String input) {
        List<String> output = null;
        if (null != input) {
            // split drops trailing empty parts, keeps inner ones and trims nothing, so "a, b,,c,"
            // gives [a, " b", "", c]. Arrays.asList returns a fixed-size list backed by the array,
            // so callers cannot add or remove items.
            output = Arrays.asList(input.split(","));
        }
        return output;
    }

    /**
     * Converts a Gson tree to an org.json object by serializing it to text and parsing that text
     * again. After logging the cause, it returns null instead of throwing when parsing fails or
     * the input is null, since a null input makes toString throw NullPointerException.
     */
    JSONObject getJSONResultFromJsonResult(JsonObject jsonResult) {
        JSONObject result = null;
        try {
            result = new JSONObject(jsonResult.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Failed to conver Ad Json object to JSON Object");
        } catch (NullPointerException e) {
            Log.e(TAG, "Input Json is null");
        }

        return result;
    }

    /**
     * Attempt to find the right thumbnail url, based on the default thumbnail size
     *
     * @param streamMeta
     * @return null if no thumbnail url is available
     */
    private String getThumbnailUrl(Meta streamMeta) {
        String thumbnail;
        if (null != streamMeta.resizedThumbnails && streamMeta.resizedThumbnails.length > 0) {
            // The first resized entry is the fallback whenever it has a URL. If its URL is null,
            // the search is skipped and null is returned, even if later entries have URLs.
            thumbnail = streamMeta.resizedThumbnails[0].mUrl;
            // A single resized entry needs no search.
            if (null != thumbnail && streamMeta.resizedThumbnails.length > 1) {
                // The default size is turned into a string so it can be compared with each entry's
                // text tag, ignoring case.
                final String userDefaultThumbnailSize = String.valueOf(VideoRequestDefaults.getDefaultThumbnailSize());
                // The loop also checks the first entry and returns on the first match. For
                // example, with three entries whose second tag equals the default size string, the
                // second URL is returned; with no match, the first entry's URL is kept.
                for (ThumbnailDetailsResponse thumbnailDetailsResponse : streamMeta.resizedThumbnails) {
                    if (userDefaultThumbnailSize.equalsIgnoreCase(thumbnailDetailsResponse.mTag)) {
                        return thumbnailDetailsResponse.mUrl;
                    }
                }
            }
        }
        else {
            // With no resized thumbnails the plain thumbnail field is used, and it may itself be
            // null.
            thumbnail = streamMeta.thumbnail;
        }
        return thumbnail;
    }

    /**
     * True only when query, results and the mediaObj array all exist and the array has at least
     * one slot. The slots themselves may still be null, which getVideosList handles.
     */
    boolean isValidResponse() {
        return null != query && null != query.results && null != query.results.mediaObj && query.results.mediaObj.length != 0;
    }

}
