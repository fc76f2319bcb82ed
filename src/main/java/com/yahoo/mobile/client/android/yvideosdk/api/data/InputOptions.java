/*
 * Describes what a video container is asked to play and how: the video by uuid, url or item list,
 * plus channel, experience, scale types, location and playback flags, all as Parcelable options
 * read through abstract accessors. The named getters forward to those accessors. Two of them turn
 * scale types into the presentation's numbers, getUniqueId picks one identifying string, and
 * toString lists the fields that are set. Builder collects only a video uuid and an experience
 * name and produces a Built, whose other accessors return fixed empty values and whose parcel form
 * carries just those two strings.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.dratemex.mobile.client.android.player.ui.MeasureHelper;
import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;

import java.util.List;
import java.util.Map;

/**
 * Marked deprecated, so code that uses it gets deprecation warnings; a subclass must supply every
 * abstract accessor and the Parcelable methods, and the getters below only forward to or convert
 * those accessors.
 */
@Deprecated
public abstract class InputOptions implements Parcelable {
    public abstract boolean repeatMode();

    public abstract ImageView.ScaleType videoScaleType();

    public abstract String videoUuid();

    public abstract List<String> items();

    public abstract String videoUrl();

    public abstract boolean continuousPlay();

    public abstract AppUpdateInfo updateOption();

    public abstract String identifier();

    public abstract float floatValue();

    public abstract String channelAlias();

    public abstract String channelId();

    public abstract Map<String, String> parameters();

    public abstract String name();

    public abstract String experienceName();

    public abstract String experienceType();

    public abstract ImageView.ScaleType imageScaleType();

    public abstract String posterUrl();

    public abstract InstrumentationParams instrumentationParams();

    public abstract boolean enabled();

    public abstract String tag();

    public abstract Location location();

    public abstract int intValue();

    public abstract String label();

    public abstract Map<String, String> extras();

    /** The videos to play, each by its metadata (null when the options name one video or a uuid list). */
    public abstract List<YVideoMetadata> getVideoMetadataList();

    /** Options set one by one: a video uuid and the experience it plays in; the rest are unset. */
    public static Builder builder() {
        return new Builder();
    }

    public String getChannelId() {
        return channelId();
    }

    public String getChannelAlias() {
        return channelAlias();
    }

    public Location getLocation() {
        return location();
    }

    /** The video uuid, under the getter name the auto-play manager reads it by. */
    public String getVideoUUid() {
        return videoUuid();
    }

    public String getPosterUrl() {
        return posterUrl();
    }

    public String getExperienceName() {
        return experienceName();
    }

    public boolean isContinuousPlayEnabled() {
        return continuousPlay();
    }

    /** Whether the video is vertical (the flag the player view copies to the item's isVertical). */
    public boolean getIsVertical() {
        return enabled();
    }

    /** The lightbox's videos mode ("cont-play", "related-videos" ...), the options' label. */
    public String getLightboxVideosMode() {
        return label();
    }

    /** The video scale type as the presentation's number; 0 when none is set. */
    public int getMeasuredVideoScaleType() {
        // The null check comes first, so MeasureHelper is never handed a null; a set type is
        // mapped by MeasureHelper.toResizeMode, and Built, which always returns null, yields 0.
        return videoScaleType() == null ? 0 : MeasureHelper.toResizeMode(videoScaleType());
    }

    /** The poster image scale type as the presentation's number; 0 when none is set. */
    public int getMeasuredImageScaleType() {
        // Same rule as the video scale type, applied to the poster image; Built gives 0 here as
        // well.
        return imageScaleType() == null ? 0 : MeasureHelper.toResizeMode(imageScaleType());
    }

    /**
     * The id a container's options are known by among saved states and pop-outs: the video uuid,
     * else the video url, else the first listed item (null when none is set).
     */
    public String getUniqueId() {
        // TextUtils.isEmpty treats null and "" alike, so a uuid of "" falls through: uuid "" with
        // url "u" and items ["a"] yields "u", and with no url it yields "a".
        if (!TextUtils.isEmpty(videoUuid())) {
            return videoUuid();
        }
        if (!TextUtils.isEmpty(videoUrl())) {
            return videoUrl();
        }
        List<String> items = items();
        // A null items list and an empty one both end in null, never in an exception.
        return items != null && !items.isEmpty() ? items.get(0) : null;
    }

    @Override
    public final String toString() {
        // Every appended part starts with a space, so a non-empty result begins with one; a Built
        // with uuid "v1" and no experience name gives " videoUUid: v1 continuousPlay: false
        // repeatMode: false".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(videoUuid())) {
            sb.append(" videoUUid: " + videoUuid());
        }
        if (!TextUtils.isEmpty(videoUrl())) {
            sb.append(" videoUrl: " + videoUrl());
        }
        if (!TextUtils.isEmpty(posterUrl())) {
            sb.append(" posterUrl: " + posterUrl());
        }
        if (!TextUtils.isEmpty(channelId())) {
            sb.append(" channelId: " + channelId());
        }
        if (!TextUtils.isEmpty(channelAlias())) {
            sb.append(" channelAlias: " + channelAlias());
        }
        // Only null is skipped here, unlike the fields above, so an empty experience name still
        // prints as "experienceName " with nothing after it.
        if (experienceName() != null) {
            sb.append(" experienceName " + experienceName());
        }
        if (!TextUtils.isEmpty(experienceType())) {
            sb.append(" experienceType " + experienceType());
        }
        if (location() != null) {
            sb.append(" location: " + location().toString());
        }
        if (videoScaleType() != null) {
            sb.append(" videoScaleType: " + videoScaleType().toString());
        }
        if (imageScaleType() != null) {
            sb.append(" imageScaleType: " + imageScaleType().toString());
        }
        // These two flags are appended unconditionally, so even options with nothing else set
        // print them.
        sb.append(" continuousPlay: " + continuousPlay());
        sb.append(" repeatMode: " + repeatMode());
        return sb.toString();
    }

    /**
     * Both fields start null; each setter replaces its field and returns this for chaining, and
     * build may be called again to get another Built with the current values.
     */
    public static final class Builder {
        private String videoUuid;
        private String experienceName;

        public Builder videoUUid(String videoUuid) {
            this.videoUuid = videoUuid;
            return this;
        }

        public Builder experienceName(String experienceName) {
            this.experienceName = experienceName;
            return this;
        }

        public InputOptions build() {
            return new Built(videoUuid, experienceName);
        }
    }

    /** The options a builder made: the given uuid and experience name, nothing else set. */
    private static final class Built extends InputOptions {
        /**
         * Reads the two strings in the order writeToParcel writes them, uuid then experience name;
         * changing the order on either side swaps the values.
         */
        public static final Creator<Built> CREATOR = new Creator<Built>() {
            @Override
            public Built createFromParcel(android.os.Parcel in) {
                return new Built(in.readString(), in.readString());
            }

            @Override
            public Built[] newArray(int size) {
                return new Built[size];
            }
        };

        private final String videoUuid;
        private final String experienceName;

        /**
         * Reached from Builder.build and the CREATOR; the class is private, so other code sees it
         * only as InputOptions.
         */
        Built(String videoUuid, String experienceName) {
            this.videoUuid = videoUuid;
            this.experienceName = experienceName;
        }

        /**
         * Every accessor but the two stored strings returns a fixed null, false or zero, so
         * getters such as getIsVertical and isContinuousPlayEnabled give false and
         * getVideoMetadataList gives null.
         */
        @Override public boolean repeatMode() { return false; }
        @Override public ImageView.ScaleType videoScaleType() { return null; }
        @Override public String videoUuid() { return videoUuid; }
        @Override public List<String> items() { return null; }
        @Override public String videoUrl() { return null; }
        @Override public boolean continuousPlay() { return false; }
        @Override public AppUpdateInfo updateOption() { return null; }
        @Override public String identifier() { return null; }
        @Override public float floatValue() { return 0f; }
        @Override public String channelAlias() { return null; }
        @Override public String channelId() { return null; }
        @Override public Map<String, String> parameters() { return null; }
        @Override public String name() { return null; }
        @Override public String experienceName() { return experienceName; }
        @Override public String experienceType() { return null; }
        @Override public ImageView.ScaleType imageScaleType() { return null; }
        @Override public String posterUrl() { return null; }
        @Override public InstrumentationParams instrumentationParams() { return null; }
        @Override public boolean enabled() { return false; }
        @Override public String tag() { return null; }
        @Override public Location location() { return null; }
        @Override public int intValue() { return 0; }
        @Override public String label() { return null; }
        @Override public Map<String, String> extras() { return null; }
        @Override public List<YVideoMetadata> getVideoMetadataList() { return null; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Only the uuid and experience name are written; the fixed values need not travel,
            // since a rebuilt Built returns them again.
            dest.writeString(videoUuid);
            dest.writeString(experienceName);
        }
    }
}
