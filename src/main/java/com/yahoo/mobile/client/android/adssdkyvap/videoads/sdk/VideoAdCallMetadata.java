package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

/**
 * What the player tells the SDK of the video an ad is asked for; it is logged with each ad.
 */
public class VideoAdCallMetadata {

    private String experienceName;
    private String experienceType;
    private String site;
    private String lmsId;
    private String clipId;

    public VideoAdCallMetadata(String experienceName, String experienceType, String site,
                               String lmsId, String clipId) {
        this.experienceName = experienceName;
        this.experienceType = experienceType;
        this.site = site;
        this.lmsId = lmsId;
        this.clipId = clipId;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public String getExperienceType() {
        return experienceType;
    }

    public String getSite() {
        return site;
    }

    public String getLmsId() {
        return lmsId;
    }

    public String getClipId() {
        return clipId;
    }
}
