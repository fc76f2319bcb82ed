package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Responsible to keep all the values need to be logged.
 * Wrapper over the map to restrict key/values getting logged
 */
public class LoggingObject {
    /**
     * These statics are shared by every instance, so muted state and size apply to all loggers at
     * once.
     */
    public static int gdprNoAdDefault;

    public boolean isTaken;

    public int errorCode;

    public static boolean muted;

    public static long width;

    public static long height;

    /**
     * Synchronized because setters may run on different threads; iterating the map still needs a
     * lock on it.
     */
    public Map<String, Object> map = Collections.synchronizedMap(new HashMap<String, Object>());

    public int cmp4;
    public int cwebm;
    public int cjs;
    public int cswf;
    public int cflv;
    public int rCode;

    public LoggingObject() {
        cmp4 = 0;
        cwebm = 0;
        cjs = 0;
        cswf = 0;
        cflv = 0;
        // init the map with all the keys with null values
        for (BeaconKey key : BeaconKey.values()) {
            // Every key is present from the start, so consumers see unset fields as null values
            // rather than missing keys.
            map.put(key.getCode(), null);
        }
        // Following keys are default values needed for logging
        map.put(BeaconKey.EVENT_TAG_KEY.getCode(), "V"); // for video ad
        // Defaults written after the null fill; reordering these loops would wipe them.
        map.put(BeaconKey.MEDIA_TYPE.getCode(), "mp4");
        // setRType later overwrites this string with an int, so the value's type depends on
        // whether it was called.
        map.put(BeaconKey.AD_RESPONSE_TYPE.getCode(), "2");
        map.put(BeaconKey.FOCUS.getCode(), "1");
        map.put(BeaconKey.BCKT.getCode(), "yvap");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean getIsTaken() {
        return isTaken;
    }

    public static void setMuted(final boolean isMuted) {
        muted = isMuted;
    }

    public static void setSize(final long size_height, final long size_width) {
        height = size_height;
        width = size_width;
    }

    /**
     * @return {@link Map} for logging
     */
    public Map<String, Object> getMap() {
        // Populate all the required key values pairs before getting the Map
        map.put(BeaconKey.SND.getCode(), muted ? "m" : "um");
        // Read from the shared statics on each call, so the latest setSize wins; casting to int
        // truncates, e.g. width 320 and height 180 give "320x180".
        map.put(BeaconKey.PSZ.getCode(), (int) width + "x" + (int) height);
        return map;
    }

    public int getRCode() {
        return rCode;
    }

    public void incrementCountFlv() {
        // Pre-increment so the first call logs 1; the field and the map entry stay equal.
        map.put(BeaconKey.COUNT_FLV.getCode(), ++cflv);
    }

    /** increment JS AdSdk Creative count */
    public void incrementCountJs() {
        map.put(BeaconKey.COUNT_JS.getCode(), ++cjs);
    }

    /** increment MP4 Creative count */
    public void incrementCountMp4() {
        map.put(BeaconKey.COUNT_MP4.getCode(), ++cmp4);
    }

    /** increment SWF Creative count */
    public void incrementCountSwf() {
        map.put(BeaconKey.COUNT_SWF.getCode(), ++cswf);
    }

    /** Increment webm creative count */
    public void incrementCountWebm() {
        map.put(BeaconKey.COUNT_WEBM.getCode(), ++cwebm);
    }

    /**
     * Set value for BeaconKey.ADCALL_RESP
     * @param code ad call response code
     */
    public void setAdCallResponse(String code) {
        // Shares the r_code key with setRCode; this one stores a String and leaves the rCode field
        // unchanged.
        map.put(BeaconKey.ADCALL_RESP.getCode(), code);
    }

    public void setAdId(final String adId) {
        map.put(BeaconKey.AD_ID.getCode(), adId);
    }

    /* The following is used in Ad sequence in a pod */
    public void setAdSeq(final Integer adSeq) {
        map.put(BeaconKey.ADCALL_SEQ.getCode(), adSeq);
    }

    /* The following is used to define Ad system that serves the ad call */
    public void setAdSystem(final String adSystem) {
        map.put(BeaconKey.AD_SYSTEM.getCode(), adSystem);
    }

    /* The following is used in Ad Mediation, target network here */
    public void setBreakMediation(final String medT) {
        map.put(BeaconKey.BREAK_MEDIATION.getCode(), medT);
    }

    public void setCreativeId(final String crid) {
        map.put(BeaconKey.CREATIVE_ID.getCode(), crid);
    }

    public void setErrorCode(final int aDlvErr) {
        // The map entry and the field are written together so getErrorCode matches what gets
        // logged.
        map.put(BeaconKey.ERROR.getCode(), aDlvErr);
        this.errorCode = aDlvErr;
    }

    public void setExperienceMode(final String experienceMode) {
        map.put(BeaconKey.EXPERIENCE_MODE.getCode(), experienceMode);
    }

    public void setExperienceName(final String experienceName) {
        map.put(BeaconKey.EXPERIENCE_NAME.getCode(), experienceName);
    }

    public void setExperienceType(final String experienceType) {
        map.put(BeaconKey.EXPERIENCE_TYPE.getCode(), experienceType);
    }

    /* Boolean value specifying whether the ad is this is the first ad call by the application or not */
    public void setFirstCall(final String firstCall) {
        map.put(BeaconKey.FIRST_CALL.getCode(), firstCall);
    }

    /**
     * Boolean value specifying whether the current ad is the first hop in the mediation chain
     * @param firstHop boolean value string representing the firstHop
     */
    public void setFirstHop(final String firstHop) {
        map.put(BeaconKey.FIRST_HOP.getCode(), firstHop);
    }

    public void setIbn(final String ibn) {
        map.put(BeaconKey.ICEBREAKER_NETWORK_ID.getCode(), ibn);
    }

    public void setIsTaken(final boolean taken) {
        this.isTaken = taken;

        if (isTaken) {
            // The taken key logs 1 for a filled ad and 2 for no fill.
            map.put(BeaconKey.IS_TAKEN.getCode(), 1);
        } else {
            map.put(BeaconKey.IS_TAKEN.getCode(), 2); // default to nofill for no ads
        }
    }

    public void setLastHop(final String lastHop) {
        map.put(BeaconKey.LAST_HOP.getCode(), lastHop);
    }

    public void setLatency(final long adLatency) {
        map.put(BeaconKey.LATENCY.getCode(), adLatency);
    }

    public void setLmsId(final String lmsId) {
        map.put(BeaconKey.LMS_ID.getCode(), lmsId);
    }

    /**
     * Used to set the key/value pairs in the metadata obtained from player
     * @param metadata The object containing the metadata
     */
    public void setMetadata(VideoAdCallMetadata metadata) {

        // Null metadata leaves the earlier values in place instead of clearing them.
        if (null == metadata) {
            return;
        }

        setExperienceName(metadata.getExperienceName());
        setExperienceType(metadata.getExperienceType());
        setSite(metadata.getSite());
        setLmsId(metadata.getLmsId());
        // The clip id is logged under the UUID key, whose code is "pstaid".
        setUuid(metadata.getClipId());
    }

    public void setMidrollBreak(final int mrtime) {
        map.put(BeaconKey.MIDROLL_BREAK.getCode(), mrtime);
    }

    public void setMidrollDuration(final int mrdur) {
        map.put(BeaconKey.MIDROLL_DURATION.getCode(), mrdur);
    }

    public void setMidrollSequence(final int mrpos) {
        map.put(BeaconKey.MIDROLL_SEQUENCE.getCode(), mrpos);
    }

    /* The following is the name of the target network */
    public void setNetwork(final String ntwk) {
        map.put(BeaconKey.NETWORK.getCode(), ntwk);
    }

    public void setPbbId(final String pbbId) {
        map.put(BeaconKey.PBBID.getCode(), pbbId);
    }

    /* The following identifies the unique id attached to the ad call */
    public void setPlacementId(final String id) {
        map.put(BeaconKey.PLACEMENT_ID.getCode(), id);
    }

    /**
     * Set the position for ad position bucket.
     * @param pos ad position bucket string
     */
    public void setPosition(final String pos) {
        map.put(BeaconKey.POSITION.getCode(), pos);
    }

    public void setQuartile(final Integer q) {
        map.put(BeaconKey.QUARTILE.getCode(), q);
    }

    public void setRCode(final int r_code) {
        // Writes an int to the same key setAdCallResponse writes as a String; the last call wins.
        map.put(BeaconKey.ADCALL_RESP.getCode(), r_code);
        this.rCode = r_code;
    }

    public void setRType(final int r_code) {
        map.put(BeaconKey.AD_RESPONSE_TYPE.getCode(), r_code);
    }

    public void setRedirectCount(final Integer hopNumber) {
        map.put(BeaconKey.REDIRECT_COUNT.getCode(), hopNumber);
    }

    public void setRegion(final String region) {
        map.put(BeaconKey.REGION.getCode(), region);
    }

    public void setSite(final String site) {
        map.put(BeaconKey.SITE.getCode(), site);
    }

    public void setSourceMediation(final String medS) {
        map.put(BeaconKey.SOURCE_MEDIATION.getCode(), medS);
    }

    /**
     * Sets the space id of the ad placement
     * @param spaceId Yvideo space id property
     */
    public void setSpaceId(final String spaceId) {
        map.put(BeaconKey.SPACE_ID.getCode(), spaceId);
    }

    /* timeout applied on ad call */
    public void setTimeout(final String timeout) {
        map.put(BeaconKey.TIMEOUT.getCode(), timeout);
    }

    public void setUuid(final String uuid) {
        map.put(BeaconKey.UUID.getCode(), uuid);
    }

    public void setVastCreativeId(final String vastCreativeId) {
        map.put(BeaconKey.VAST_CREATIVE_ID.getCode(), vastCreativeId);
    }

    /**
     * Keys used in the logging map
     */
    public enum BeaconKey {
        ADCALL_RESP("r_code"),
        ADCALL_SEQ("adseq"),
        LATENCY("adl"),
        AD_ID("adid"),
        AD_SYSTEM("ad_sys"),
        AD_RESPONSE_TYPE("r_type"),
        COUNT_FLV("cflv"),
        COUNT_JS("cjs"),
        COUNT_MP4("cmp4"),
        COUNT_SWF("cswf"),
        COUNT_WEBM("cwbm"),
        CREATIVE_ID("crid"),
        ERROR("a_dlv_err"),
        EVENT_TAG_KEY("_V"), // event tag- required for tagging the logs with events
        EXPERIENCE_MODE("expm"),
        EXPERIENCE_NAME("expn"),
        EXPERIENCE_TYPE("expt"),
        FIRST_CALL("f_call"),
        FIRST_HOP("f_hop"),
        REGION("intl"),
        IS_TAKEN("taken"),
        LANGUAGE("lang"),
        LAST_HOP("l_hop"),
        BREAK_MEDIATION("medT"),
        SOURCE_MEDIATION("medS"),
        MEDIA_TYPE("mtype"),
        NETWORK("ntwk"),
        PLACEMENT_ID("plcid"),
        PLAYER_RENDERER_TYPE("prt"),
        PLAYER_TYPE("pltype"),
        LMS_ID("lms_id"),
        POSITION("pos"),
        REDIRECT_COUNT("n_hop"),
        SITE("site"),
        SPACE_ID("spid"), // space id
        TIMEOUT("tmout"),
        UUID("pstaid"),
        PLAYER_VERSION("pver"),
        VAST_CREATIVE_ID("v_cr_id"),
        QUARTILE("q"), // the log field is q
        SND("snd"),// value can be 'm' for muted & 'um' for un muted
        FOCUS("focus"),// value will always be 1 because video ad
        PSZ("psz"),// ad unit size in pixel
        VIEW("view"),
        MIDROLL_BREAK("mrtime"),
        MIDROLL_SEQUENCE("mrpos"),
        MIDROLL_DURATION("mrdur"),
        ICEBREAKER_NETWORK_ID("ibn"),
        BCKT("bckt"),
        /**
         * Codes are the literal log field names, so renaming one changes the output schema.
         */
        PBBID("pbbid"); // placement bucket id

        /**
         * The key to be used in the {@link Map}
         */
        public String code;

        /**
         * Private constructor to setup the code of the object
         * @param code The key to be used in the {@link Map}
         */
        private BeaconKey(String code) {
            this.code = code;
        }

        /**
         * @return The key to be used in the {@link Map}
         */
        public String getCode() {
            return code;
        }
    }
}
