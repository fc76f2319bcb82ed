/*
 * Represents one feed item: its text fields, publisher and author, entities, images, videos and
 * timeline data, plus flags set later such as favorite, sponsored, hidden and position. JSON
 * parsing fills the annotated fields. normalizeAfterParse then fills defaults, adjusts the type,
 * packs the slideshow or video list into mediaJson, and derives image and video URLs and sizes
 * from the images. mediaJson links parsing to later use, because getParsedSlideshowImages and
 * getFirstPlayableVideo parse it back on demand. Instances also travel as Parcelables through the
 * Parcel constructor and writeToParcel, which must handle the same fields in the same order.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.yahoo.doubleplay.json.JsonParserFactory;
import com.yahoo.doubleplay.json.JsonSerializerFactory;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@JsonObject
public class Content implements Parcelable {
    public static final Creator<Content> CREATOR = new ContentCreator();

    @JsonField(name = "category")
    String category;
    @JsonField(name = "uuid")
    String uuid;
    @JsonField(name = "title")
    String title;
    /**
     * summary starts empty rather than null, so a Content with no summary returns "" from
     * getSummary.
     */
    @JsonField(name = "summary")
    String summary = "";
    @JsonField(name = "link")
    String link;
    @JsonField(name = "type")
    String type;
    @JsonField(name = "summary_source")
    String summarySource;
    @JsonField(name = "content")
    String contentBody;
    @JsonField(name = "published_at")
    long publishedAt;
    @JsonField(name = "publisher")
    String publisher;
    @JsonField(name = "author")
    String author;
    /**
     * entities starts as an empty list, and getEntities and getInterests both return this same
     * list.
     */
    @JsonField(name = "entities")
    private List<UserInterest> entities = new ArrayList();
    @JsonField(name = "timeline_info")
    Storyline timelineInfo;
    @JsonField(name = "shortUrl")
    String shortUrl;
    @JsonField(name = "context_id")
    String contextId;
    /**
     * Fields without a JSON annotation are not filled by the mapper. The URL and size fields among
     * them are derived from mainImage and additionalImages after parsing, and callers set the
     * flags.
     */
    boolean favorite = false;
    boolean sponsored = false;
    private boolean hidden;
    String firstImageUrl;
    String secondImageUrl;
    int firstImageWidth;
    int firstImageHeight;
    String smallVideoUrl;
    String mediumVideoUrl;
    String largeVideoUrl;
    @JsonField(name = "magazine")
    private boolean magazine;
    private float aspectRatio = 2.0F;
    @JsonField(name = "slideshow")
    private List<Image> slideshowImages;
    @JsonField(name = "streams")
    private List<Video> videos;
    @JsonField(name = "main_image")
    private Image mainImage;
    @JsonField(name = "additional_images")
    private List<Image> additionalImages;
    /**
     * mediaJson holds the slideshow images or video streams serialized as a JSON list.
     * normalizeAfterParse writes it, and getParsedSlideshowImages and getFirstPlayableVideo read
     * it back.
     */
    String mediaJson;
    /**
     * imageWidth and imageHeight are the size of the main image's fitWidth640 resolution, or of
     * its original when no fitWidth640 URL was found, and stay 0 when mainImage has no
     * resolutions.
     */
    int imageHeight;
    int imageWidth;
    int position;
    boolean ready;
    String sourceUrl;
    @JsonField(name = "poll_id")
    String pollId;
    PollData poll;
    @JsonField(name = "author_id")
    String authorId;
    AuthorData authorData;

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setMagazine(boolean magazine) {
        this.magazine = magazine;
    }

    public boolean isMagazine() {
        return magazine;
    }

    public String getContentType() {
        return this.getType();
    }

    public boolean isSlideshow() {
        // This sees the type after normalizeAfterParse, which has already turned slideshows
        // without media into "story".
        return type != null ? type.equals("slideshow") : false;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummarySource() {
        return summarySource;
    }

    public List<UserInterest> getEntities() {
        return entities;
    }

    public boolean hasEntities() {
        // The null check matters because setEntities or parsing can leave the list null.
        List interests = this.getEntities();
        return interests != null && interests.size() > 0;
    }

    public void setEntities(List<UserInterest> entities) {
        this.entities = entities;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLargeVideoUrl() {
        return largeVideoUrl;
    }

    public void setLargeVideoUrl(String largeVideoUrl) {
        this.largeVideoUrl = largeVideoUrl;
    }

    public void setSmallVideoUrl(String smallVideoUrl) {
        this.smallVideoUrl = smallVideoUrl;
    }

    public String getSmallVideoUrl() {
        return smallVideoUrl;
    }

    public void setMediumVideoUrl(String mediumVideoUrl) {
        this.mediumVideoUrl = mediumVideoUrl;
    }

    public String getMediumVideoUrl() {
        return mediumVideoUrl;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getSecondImageUrl() {
        return secondImageUrl;
    }

    public String getPollIdValue() {
        return pollId;
    }

    public String getAuthorIdValue() {
        return authorId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getFirstImageWidth() {
        return firstImageWidth;
    }

    public int getFirstImageHeight() {
        return firstImageHeight;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    public void setMediaJson(String json) {
        this.mediaJson = json;
    }

    private void normalizeText() {
        // Each of the three fields is run through StringUtils.normalize only when it is non-null.
        summary = summary == null ? null : StringUtils.normalize(summary);
        title = title == null ? null : StringUtils.normalize(title);
        publisher = publisher == null ? null : StringUtils.normalize(publisher);
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public List<Image> getSlideshowImages() {
        // Returns an empty list instead of null, unlike getParsedSlideshowImages, which may return
        // null and may fill the field from mediaJson.
        return slideshowImages != null ? slideshowImages : Collections.emptyList();
    }

    public void setSlideshowImages(List<Image> slideshowImages) {
        this.slideshowImages = slideshowImages;
    }

    public List<Video> getVideos() {
        // May return null, unlike getSlideshowImages.
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<UserInterest> getInterests() {
        return entities;
    }

    public void setInterests(List<UserInterest> interests) {
        this.entities = interests;
    }

    public void setMainImage(Image image) {
        this.mainImage = image;
    }

    public Image getMainImage() {
        return mainImage;
    }

    public List<Image> getAdditionalImages() {
        return additionalImages;
    }

    public void setAdditionalImages(List<Image> additionalImages) {
        this.additionalImages = additionalImages;
    }

    public List<Image> getParsedSlideshowImages() {
        // The parse result is cached in slideshowImages, so later calls skip the parse. It parses
        // only for "slideshow" content whose list is still null, and a null or empty mediaJson
        // leaves the field null.
        if (this.isSlideshow() && slideshowImages == null && StringUtils.isNotEmpty(mediaJson)) {
            slideshowImages = JsonParserFactory.<Image>create(0).parseList(mediaJson,  Image.class);
        }

        return slideshowImages;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSummarySource(String summarySource) {
        this.summarySource = summarySource;
    }

    public boolean hasTimeline() {
        return timelineInfo != null;
    }

    public boolean isTimelineFeatured() {
        return timelineInfo != null ? timelineInfo.isFeatured() : false;
    }

    public void setTimelineFeatured(boolean featured) {
        if(timelineInfo != null) {
            timelineInfo.setFeatured(featured);
        }
    }

    public String getTimelineTitle() {
        // With no timeline, both text getters return "" rather than null, so callers can display
        // them directly.
        return timelineInfo != null ? timelineInfo.getTitle() : "";
    }

    public String getTimelineSubtitle() {
        return timelineInfo != null ? timelineInfo.getSubtitle() : "";
    }

    public Storyline getTimelineInfo() {
        return timelineInfo;
    }

    public void setTimelineInfo(Storyline timelineInfo) {
        this.timelineInfo = timelineInfo;
    }

    public String getPublisherOrAuthor() {
        // Prefers a non-empty author and falls back to publisher, which may itself be null. For
        // magazine content, publisher was already replaced by author during parsing.
        return StringUtils.isNotEmpty(author) ? author : publisher;
    }

    public PollData getPoll() {
        return poll;
    }

    public AuthorData getAuthorData() {
        return authorData;
    }

    public Video getFirstPlayableVideo() {
        Video video = null;
        // Only "cavideo" content with media is searched. The list is parsed from mediaJson on
        // every call and is not cached, and the method returns the first non-null playable entry,
        // or null when none qualifies.
        if ("cavideo".equals(type) && StringUtils.isNotEmpty(mediaJson)) {
            List videos = new ArrayList();
            videos = JsonParserFactory.<Video>create(0).parseList(mediaJson, Video.class);
            Iterator videoIt = videos.iterator();

            while (videoIt.hasNext()) {
                Video v = (Video) videoIt.next();
                if (v != null && isPlayable(v)) {
                    video = v;
                    break;
                }
            }
        }
        return video;
    }

    private boolean isPlayable(Video video) {
        // A video counts as playable when any one of its stream, URL or source checks passes.
        return video.hasPlayableStream() || video.hasPlayableUrl() || video.hasPlayableSource();
    }

    /**
     * Runs once per parse, after every member is set, and each step builds on the ones above it.
     * The type changes come before mediaJson is packed and checked, and normalizeText runs last so
     * it also covers a publisher copied from author.
     */
    @OnJsonParseComplete
    void normalizeAfterParse() {
        if (StringUtils.isEmpty(category)) {
            category = "news";
        }

        // For magazine items a non-empty author replaces publisher, so getPublisher and
        // getPublisherOrAuthor both show the author.
        if (magazine && StringUtils.isNotEmpty(author)) {
            publisher = author;
        }

        // A "square_image_poll" without a poll_id is downgraded to "story"; with a poll_id the
        // type stays.
        if("square_image_poll".equals(type)) {
            if (StringUtils.isEmpty(pollId)) {
                type = "story";
            }
        }

        // Only one list is packed: slideshow images for "slideshow", or video streams for
        // "cavideo". A null or empty list leaves mediaJson as it was, which is null for a freshly
        // parsed instance.
        if ("slideshow".equals(type)) {
            if (slideshowImages != null && slideshowImages.size() > 0) {
                mediaJson = JsonSerializerFactory.create(0).serializeList(slideshowImages, Image.class);
            }
        } else {
            if ("cavideo".equals(type) && videos != null && videos.size() > 0) {
                mediaJson = JsonSerializerFactory.create(0).serializeList(videos, Video.class);
            }
        }

        // This is checked after packing, so a slideshow whose "slideshow" array was empty or
        // missing becomes a "story", and isSlideshow then returns false.
        if ("slideshow".equals(type) && StringUtils.isEmpty(mediaJson)) {
            type = "story";
        }

        resolveVideoUrls();
        resolveImageUrls();
        normalizeText();
    }

    private void resolveVideoUrls() {
        String resolutionUrl;
        Resolution largeResolution;
        Resolution smallResolution;
        if (mainImage != null && mainImage.getResolutions() != null) {
            // largeResolution starts as a blank Resolution, so the fallback below has an object to
            // read even when no original resolution exists.
            largeResolution = new Resolution();

            // Each resolution is sorted by kind, and when a kind appears more than once the last
            // one wins. Only the fitWidth640 kind sets imageWidth and imageHeight inside the loop.
            for (int c = 0; c < mainImage.getResolutions().size(); c++) {
                // A parsed image's resolutions list holds no null entry.
                smallResolution = mainImage.getResolutions().get(c);
                if (smallResolution.isOriginal()) {
                    resolutionUrl = smallResolution.getUrl();
                    largeVideoUrl = resolutionUrl;
                    largeResolution = smallResolution;
                } else if (smallResolution.isFitWidth640()) {
                    mediumVideoUrl = smallResolution.getUrl();
                    setImageSize(smallResolution.getWidth(), smallResolution.getHeight());
                } else if (smallResolution.isSquare140x140()) {
                    smallVideoUrl = smallResolution.getUrl();
                }
            }

            // Without a fitWidth640 URL, the medium URL and the image size fall back to the
            // original. Example: an original of 1200x800 at A and a square140x140 at C give large
            // A, medium A, small C and a size of 1200x800. Adding a fitWidth640 of 640x427 at B
            // makes medium B and the size 640x427.
            if (StringUtils.isEmpty(mediumVideoUrl)) {
                mediumVideoUrl = largeResolution.getUrl();
                setImageSize(largeResolution.getWidth(), largeResolution.getHeight());
            }
        }

    }

    /**
     * Uses only the first resolution. Its size is recorded as the first-image size even when this
     * is called for the second image, so resolveImageUrls restores the first image's size after
     * handling the second.
     */
    private String applyResolution(List<Resolution> resolutions) {
        String resolutionUrl = null;
        Resolution resolution;
        if (resolutions != null && resolutions.size() > 0) {
            resolution = resolutions.get(0);
            setFirstImageSize(resolution.getWidth(), resolution.getHeight());
            resolutionUrl = resolution.getUrl();
        }

        return resolutionUrl;
    }

    private void resolveImageUrls() {
        Image image;
        // Only the first two additional images are used: the first gives firstImageUrl and the
        // first-image size, and the second gives secondImageUrl. Example: if the first image's
        // first resolution is 300x200 and the second's is 100x50, the size is briefly 100x50, and
        // restoring the saved values leaves 300 and 200.
        if (additionalImages != null && additionalImages.size() > 0) {
            image = additionalImages.get(0);
            // A null first image leaves firstImageUrl and the first-image size unchanged, which
            // are null and 0 on a freshly parsed instance.
            if (image != null) {
                this.firstImageUrl = this.applyResolution(image.getResolutions());
            }

            if (additionalImages.size() > 1) {
                image =  additionalImages.get(1);
                if (image != null) {
                    int width = firstImageWidth;
                    int height = firstImageHeight;
                    this.secondImageUrl = this.applyResolution(image.getResolutions());
                    setFirstImageSize(width, height);
                }
            }
        }

    }

    public Content() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one method needs
     * the same change at the same position in the other, or every later field is read from the
     * wrong bytes.
     */
    protected Content(Parcel in) {
        uuid = in.readString();
        title = in.readString();
        link = in.readString();
        type = in.readString();
        summary = in.readString();
        summarySource = in.readString();
        contentBody = in.readString();
        mediaJson = in.readString();
        publishedAt = in.readLong();
        // A fresh list is needed because readList appends into the list it is given.
        entities = new ArrayList<>();
        in.readList(entities, UserInterest.class.getClassLoader());
        publisher = in.readString();
        author = in.readString();
        smallVideoUrl = in.readString();
        mediumVideoUrl = in.readString();
        shortUrl = in.readString();
        // The flags are written with writeValue as boxed Booleans, so they are read back with
        // readValue and unboxed.
        favorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        sponsored = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Both lists are created before either is read. An empty slideshow list is reset to null so
        // getParsedSlideshowImages can refill it from mediaJson; an empty video list stays empty.
        slideshowImages = new ArrayList<>();
        videos = new ArrayList<>();
        in.readList(slideshowImages, Image.class.getClassLoader());
        if (slideshowImages.isEmpty()) {
            slideshowImages = null;
        }
        in.readList(videos, Video.class.getClassLoader());
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        position = in.readInt();
        ready = (Boolean) in.readValue(Boolean.class.getClassLoader());
        contextId = in.readString();
        category = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeString(summary);
        dest.writeString(summarySource);
        dest.writeString(contentBody);
        dest.writeString(mediaJson);
        dest.writeLong(publishedAt);
        dest.writeList(entities);
        dest.writeString(publisher);
        dest.writeString(author);
        dest.writeString(smallVideoUrl);
        dest.writeString(mediumVideoUrl);
        dest.writeString(this.shortUrl);
        dest.writeValue(favorite);
        dest.writeValue(sponsored);
        dest.writeList(slideshowImages);
        dest.writeList(videos);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(position);
        dest.writeValue(ready);
        dest.writeString(contextId);
        dest.writeString(category);
    }

    private void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    private void setFirstImageSize(int width, int height) {
        this.firstImageWidth = width;
        this.firstImageHeight = height;
    }

}
