/*
 * Holds one video's data as the video API returned it. A video is made either directly from an id,
 * with an optional status code, or through Builder. The builder fills a scratch instance field by
 * field, and build() copies that instance into a fresh video. After construction, only the HLS
 * streams and closed captions can change, through their chaining setters; every other field can
 * only be read through its getter. isSameVideoAs compares videos by id alone, so two videos with
 * different metadata but equal ids count as the same.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse;

import org.json.JSONObject;

import java.util.List;

/**
 * A video of the SDK by its id, with the status code the video API gave it ("100" for a valid video);
 * two are the same video when their ids are equal. A fetched video also carries its metadata, its
 * stream and ad fields and the playlist it was listed in, set through {@link #builder()}, and the
 * HLS streams and closed captions of the response.
 */
public class YVideo {
    /**
     * Null for a video made with the one-argument constructor, or from a builder whose
     * statusCode() was never called.
     */
    private String statusCode;
    private String statusMessage;
    private String title;
    private String description;
    private String streamingUrl;
    private String cdn;
    private String thumbnailUrl;
    /**
     * The only field isSameVideoAs looks at. It is null for a built video whose builder never had
     * id() called.
     */
    private String id;
    private String publishTime;
    /**
     * Both numeric fields stay 0 unless the builder sets them, since nothing else writes them.
     */
    private long midrollAdoptDur;
    private int duration;
    private String lmsId;
    private String isrc;
    private List<String> featuredArtistList;
    private List<String> directorList;
    private List<String> mainArtistList;
    private List<String> labelList;
    private String showName;
    private String providerId;
    private String providerName;
    private int eventType;
    private String spaceId;
    private String yvapAdBreaks;
    private String yvapCategory;
    /**
     * Kept as an org.json object, while playlistInstrumentation below is a Gson JsonObject.
     * Callers must use the matching library for each.
     */
    private JSONObject yvapAdResult;
    private String yvapAdTargeting;
    private String yvapAdResponse;
    private String playlistId;
    private JsonObject playlistInstrumentation;
    private String liveState;
    private String rcMode;
    /**
     * Neither array can be set through the builder, and build() does not copy them. A built video
     * holds null here until setHlsStreams or setHlsClosedCaptions is called on it.
     */
    private VideoResponse.Stream[] hlsStreams;
    private VideoResponse.ClosedCaption[] hlsClosedCaptions;

    /**
     * Delegates with a null status code, so getStatusCode() returns null for such a video.
     */
    public YVideo(String id) {
        this(id, null);
    }

    public YVideo(String id, String statusCode) {
        this.id = id;
        this.statusCode = statusCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns false when other is null, or when this id is null or empty (TextUtils.isEmpty covers
     * both cases). Otherwise it uses String.equals on the ids. For example, two videos with id ""
     * are not the same, while two with "abc" are, whatever their status codes or titles.
     */
    public boolean isSameVideoAs(YVideo other) {
        return other != null && !TextUtils.isEmpty(id) && id.equals(other.id);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getCdn() {
        return cdn;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getId() {
        return id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public long getMidrollAdoptDur() {
        return midrollAdoptDur;
    }

    public int getDuration() {
        return duration;
    }

    public String getLmsId() {
        return lmsId;
    }

    public String getIsrc() {
        return isrc;
    }

    public List<String> getFeaturedArtistList() {
        return featuredArtistList;
    }

    public List<String> getDirectorList() {
        return directorList;
    }

    public List<String> getMainArtistList() {
        return mainArtistList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getShowName() {
        return showName;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getEventType() {
        return eventType;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getYvapAdBreaks() {
        return yvapAdBreaks;
    }

    public String getYvapCategory() {
        return yvapCategory;
    }

    public JSONObject getYvapAdResult() {
        return yvapAdResult;
    }

    public String getYvapAdTargeting() {
        return yvapAdTargeting;
    }

    public String getYvapAdResponse() {
        return yvapAdResponse;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public JsonObject getPlaylistInstrumentation() {
        return playlistInstrumentation;
    }

    public String getLiveState() {
        return liveState;
    }

    public String getRcMode() {
        return rcMode;
    }

    public VideoResponse.Stream[] getHlsStreams() {
        return hlsStreams;
    }

    /**
     * Stores the array reference it is given, not a copy, so later changes to that array show
     * through getHlsStreams(). It returns this, so calls can chain, as in new
     * YVideo(id).setHlsStreams(s).setHlsClosedCaptions(c).
     */
    public YVideo setHlsStreams(VideoResponse.Stream[] hlsStreams) {
        this.hlsStreams = hlsStreams;
        return this;
    }

    public VideoResponse.ClosedCaption[] getHlsClosedCaptions() {
        return hlsClosedCaptions;
    }

    /**
     * Like setHlsStreams, it keeps the caller's array itself and returns this for chaining.
     */
    public YVideo setHlsClosedCaptions(VideoResponse.ClosedCaption[] hlsClosedCaptions) {
        this.hlsClosedCaptions = hlsClosedCaptions;
        return this;
    }

    /** Sets a video's fields one by one; build() gives the video. */
    public static class Builder {
        /**
         * A scratch video that collects the values. It starts with null id and status code, and
         * every other field at its Java default. Being a nested class, the builder writes its
         * private fields directly.
         */
        private final YVideo video = new YVideo(null);

        /**
         * Each builder setter writes straight into the scratch video and returns the builder.
         * Calling one twice keeps the last value, and passing null clears an earlier one.
         */
        public Builder statusCode(String statusCode) {
            video.statusCode = statusCode;
            return this;
        }

        public Builder statusMessage(String statusMessage) {
            video.statusMessage = statusMessage;
            return this;
        }

        public Builder title(String title) {
            video.title = title;
            return this;
        }

        public Builder description(String description) {
            video.description = description;
            return this;
        }

        public Builder streamingUrl(String streamingUrl) {
            video.streamingUrl = streamingUrl;
            return this;
        }

        public Builder cdn(String cdn) {
            video.cdn = cdn;
            return this;
        }

        public Builder thumbnailUrl(String thumbnailUrl) {
            video.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder id(String id) {
            video.id = id;
            return this;
        }

        public Builder publishTime(String publishTime) {
            video.publishTime = publishTime;
            return this;
        }

        /**
         * Stored as given, with no check on sign or range. The same holds for duration and
         * eventType below.
         */
        public Builder midrollAdoptDur(long midrollAdoptDur) {
            video.midrollAdoptDur = midrollAdoptDur;
            return this;
        }

        public Builder duration(int duration) {
            video.duration = duration;
            return this;
        }

        public Builder lmsId(String lmsId) {
            video.lmsId = lmsId;
            return this;
        }

        public Builder isrc(String isrc) {
            video.isrc = isrc;
            return this;
        }

        /**
         * The list reference is kept as given. The built video and the caller share it, so changes
         * made to the list afterwards are visible from getFeaturedArtistList().
         */
        public Builder featuredArtistList(List<String> featuredArtistList) {
            video.featuredArtistList = featuredArtistList;
            return this;
        }

        public Builder directorList(List<String> directorList) {
            video.directorList = directorList;
            return this;
        }

        public Builder mainArtistList(List<String> mainArtistList) {
            video.mainArtistList = mainArtistList;
            return this;
        }

        public Builder labelList(List<String> labelList) {
            video.labelList = labelList;
            return this;
        }

        public Builder showName(String showName) {
            video.showName = showName;
            return this;
        }

        public Builder providerId(String providerId) {
            video.providerId = providerId;
            return this;
        }

        public Builder providerName(String providerName) {
            video.providerName = providerName;
            return this;
        }

        public Builder eventType(int eventType) {
            video.eventType = eventType;
            return this;
        }

        public Builder spaceId(String spaceId) {
            video.spaceId = spaceId;
            return this;
        }

        public Builder yvapAdBreaks(String yvapAdBreaks) {
            video.yvapAdBreaks = yvapAdBreaks;
            return this;
        }

        public Builder yvapCategory(String yvapCategory) {
            video.yvapCategory = yvapCategory;
            return this;
        }

        public Builder yvapAdResult(JSONObject yvapAdResult) {
            video.yvapAdResult = yvapAdResult;
            return this;
        }

        public Builder yvapAdTargeting(String yvapAdTargeting) {
            video.yvapAdTargeting = yvapAdTargeting;
            return this;
        }

        public Builder yvapAdResponse(String yvapAdResponse) {
            video.yvapAdResponse = yvapAdResponse;
            return this;
        }

        public Builder playlistId(String playlistId) {
            video.playlistId = playlistId;
            return this;
        }

        public Builder playlistInstrumentation(JsonObject playlistInstrumentation) {
            video.playlistInstrumentation = playlistInstrumentation;
            return this;
        }

        public Builder liveState(String liveState) {
            video.liveState = liveState;
            return this;
        }

        public Builder rcMode(String rcMode) {
            video.rcMode = rcMode;
            return this;
        }

        /**
         * Builds a new video on each call, so one builder can produce several independent videos.
         * Setter calls after build() do not change a video already returned. Lists and JSON
         * objects, however, are passed by reference and stay shared between the builder and every
         * video built from it.
         */
        public YVideo build() {
            // The id and status code go through the two-argument constructor. Every other
            // builder-set field is copied by assignment below, so a field added to the builder
            // must also be copied here, or built videos keep its default.
            YVideo built = new YVideo(video.id, video.statusCode);
            built.statusMessage = video.statusMessage;
            built.title = video.title;
            built.description = video.description;
            built.streamingUrl = video.streamingUrl;
            built.cdn = video.cdn;
            built.thumbnailUrl = video.thumbnailUrl;
            built.publishTime = video.publishTime;
            built.midrollAdoptDur = video.midrollAdoptDur;
            built.duration = video.duration;
            built.lmsId = video.lmsId;
            built.isrc = video.isrc;
            // Copies the list references, not their elements. Mutating a list through one built
            // video shows in every other video built from the same builder.
            built.featuredArtistList = video.featuredArtistList;
            built.directorList = video.directorList;
            built.mainArtistList = video.mainArtistList;
            built.labelList = video.labelList;
            built.showName = video.showName;
            built.providerId = video.providerId;
            built.providerName = video.providerName;
            built.eventType = video.eventType;
            built.spaceId = video.spaceId;
            built.yvapAdBreaks = video.yvapAdBreaks;
            built.yvapCategory = video.yvapCategory;
            // The same JSONObject instance is shared by the scratch video and every built one.
            built.yvapAdResult = video.yvapAdResult;
            built.yvapAdTargeting = video.yvapAdTargeting;
            built.yvapAdResponse = video.yvapAdResponse;
            built.playlistId = video.playlistId;
            built.playlistInstrumentation = video.playlistInstrumentation;
            built.liveState = video.liveState;
            built.rcMode = video.rcMode;
            return built;
        }
    }
}
