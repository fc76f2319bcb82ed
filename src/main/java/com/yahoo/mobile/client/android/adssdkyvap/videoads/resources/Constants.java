/*
 * Shared constants for the video ads code: player error codes, exact XML and JSON key names with
 * membership checks, tracking quartiles, the action-URL-to-event map, network defaults and the
 * mapping from player error types to VAST error codes. Every contains method is a linear scan with
 * case-sensitive equals. Some compare the enum name(), others the stored code string.
 * VASTErrorMapping reads its keys from ErrorTypes, so changing an ErrorTypes code changes which
 * VAST code getVASTCode returns.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.resources;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * Should this log be logged only in Yahoo infra or in whole world.
     */
    public enum LogSensitivity {
        WHOLE_WORLD, YAHOO_SENSITIVE;
        /**
         * Always returns YAHOO_SENSITIVE, so WHOLE_WORLD is never chosen here.
         */
        public static LogSensitivity getCurrentLogSensitivity(){
            // For now, return YAHOO_SENSITIVE.
            return YAHOO_SENSITIVE;
        }
    }

    /**
     * Player Error Codes.
     */
    public static final int THIRD_PARTY_NO_AD = 125;
    /**
     * Several of these ints equal ErrorTypes codes: 1 NoAd, 102 AdCallTimeOut, 104 MissingAdCall,
     * 108 XMLParsingError, 125 ThirdPartyNoAd. ADCALL_SUCCESS and IB_VERSION share the value 2, so
     * a bare 2 does not tell them apart.
     */
    public static final int REQUEST_GENERIC = 104;
    public static final int IB_VERSION = 2;
    public static final int ICEBREAKER_ERROR = 100;
    public static final int DEFAULT = 0;
    public static final int ADCALL_SUCCESS = 2;
    public static final int ADCALL_TIMEOUT = 102;
    public static final int ADCALL_NOAD = 1;
    public static final int SSL_MISMATCH = 121;
    public static final int XML_PARSING_ERROR = 108;
    public static final int NO_PARSER = 5125;


    /**
     * VAST XML elements
     */
    public enum VastXMLElements {
        /**
         * Each code is the exact, case-sensitive element name, for example INLINE has code
         * "Inline" and VAST_AD_TAG_URI has code "VASTAdTagURI".
         */
        VAST("VAST"), AD("Ad"), INLINE("Inline"), WRAPPER("Wrapper"), CREATIVES("Creatives"), CREATIVE(
            "Creative"), LINEAR("Linear"), TRACKING_EVENTS("TrackingEvents"), TRACKING("Tracking"), VIDEO_CLICKS(
            "VideoClicks"), MEDIA_FILES("MediaFiles"), IMPRESSION("Impression"), ERROR("Error"), MEDIA_FILE(
            "MediaFile"), VAST_AD_TAG_URI("VASTAdTagURI"), CLICK_THROUGH("ClickThrough"), CLICK_TRACKING(
            "ClickTracking"), NO_AD("NoAd"), DURATION("Duration"), TYPE("Type"), AD_SYSTEM(
            "AdSystem"),
        ICONS("Icons"),
        ICON("Icon"),
        STATIC_RESOURCE("StaticResource"),
        ICON_CLICKS("IconClicks"),
        ICON_CLICK_THROUGH("IconClickThrough");
        public enum Action {
            /**
             * contains matches the constant name exactly, so "creativeView" is true while "Mute"
             * and "CreativeView" are false.
             */
            mute, unmute, rewind, pause, resume, fullscreen, creativeView;

            public static boolean contains(String value) {
                Action[] actions = Action.values();
                for (Action action : actions) {
                    if (action.name().equals(value)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Public and non-final, so code can be reassigned from outside the enum.
         */
        public String code;

        private VastXMLElements(String obj) {
            this.code = obj;
        }

        /**
         * A constant declared without an argument gets its own constant name as its code.
         */
        private VastXMLElements() {
            this.code = name();
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * VMAP XML elements
     */
    public enum VMAPXMLElements {
        /**
         * Most codes carry the "vmap:" prefix, while breakStart, breakEnd and event do not.
         * contains compares codes, so "vmap:AdBreak" is true and "AdBreak" is false.
         */
        VMAP("vmap:VMAP"), ADBREAK("vmap:AdBreak"), ADSOURCE("vmap:AdSource"), VASTADDATA("vmap:VASTAdData"), TRACKINGEVENTS(
            "vmap:TrackingEvents"), Tracking("vmap:Tracking"), BreakStart("breakStart"), BreakEnd("breakEnd"), Event("event");

        public String code;

        private VMAPXMLElements(String obj) {
            code = obj;
        }

        public String getCode() {
            return code;
        }

        public static boolean contains(String value) {
            VMAPXMLElements[] vmapElements = VMAPXMLElements.values();
            for (VMAPXMLElements element : vmapElements) {
                if (element.getCode().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Tracking enum - used with actionUrls map in Gemini Derived ad resource
     */
    public enum Tracking {
        /**
         * Each event carries its percentage point, for example midpoint is 50. These names equal
         * the values of the first five ACTION_URL_MAP entries.
         */
        start(0), firstQuartile(25), midpoint(50), thirdQuartile(75), complete(100);

        public int quartile;

        private Tracking(int quartile) {
            this.quartile = quartile;
        }

        /**
         * Returns the int field boxed as an Integer.
         */
        public Integer getQuartile() {
            return this.quartile;
        }

        /**
         * Checks against the enum names, so "thirdQuartile" is true and "THIRD_QUARTILE" is false.
         */
        public static boolean contains(String value) {
            Tracking[] tracks = Tracking.values();
            for (Tracking track : tracks) {
                if (track.name().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * contains here sees only these keys, not the codes of the nested Tag, Action or Viewability
     * enums. For example, "clickUrl" is false here but true for Tag.contains.
     */
    public enum GeminiAdJSONNodes {
        // top level nodes
        ACTIONURLS("actionUrls"), BEACON("beacon"), CCCODE("ccCode"), CREATIVEID(
            "creativeId"), DISPLAYURL("displayUrl"), INDEX("index"), PRICETYPE(
            "priceType"), RULES("rules"), SPONSOREDBY("sponsoredBy"), TAG(
            "tag"), ADSREQUESTED("adsRequested"), ADSERVERLATENCY(
            "adserverLatency"), SECTION("section"), SERVERIP("serverIp"), STATUS(
            "status"), TOTALADS("totalAds"), TOTALLATENCY("totalLatency"), USERCOUNTRY(
            "userCountry"), VERSION("version"), ASSETS("assets"), USAGETYPE(
            "usageType"), MEDIAINFO("mediaInfo"), URL("url"), BITRATE("bitrate"), CONTENTTYPE(
            "contentType"), LENGTH("length");

        public String code;

        private GeminiAdJSONNodes(String obj) {
            code = obj;
        }

        public String getCode() {
            return code;
        }

        public static boolean contains(String value) {
            GeminiAdJSONNodes[] nodes = GeminiAdJSONNodes.values();
            for (GeminiAdJSONNodes node : nodes) {
                if (node.getCode().equals(value)) {
                    return true;
                }
            }
            return false;
        }

        public enum Tag {
            // tag nodes
            CLICKURL("clickUrl"), HEADLINE("headline"), SOURCE("source"), CALLTOACTION(
                "callToAction"), IMPRTRACKINGURLS("imprTrackingUrls");

            public String code;

            private Tag(String obj) {
                this.code = obj;
            }

            public String getCode() {
                return code;
            }

            public static boolean contains(String value) {
                Tag[] tag = Tag.values();
                for (Tag t : tag) {
                    if (t.getCode().equals(value)) {
                        return true;
                    }
                }
                return false;
            }

        }

        /**
         * The code "close" is the value that ACTION_URL_MAP gives for VIDEO_CLOSE.
         */
        public enum Action {
            // action nodes
            CLOSE("close");

            public String code;

            private Action(String obj) {
                code = obj;
            }

            public String getCode() {
                return code;
            }

            public static boolean contains(String value) {
                Action[] action = Action.values();
                for (Action a : action) {
                    if (a.getCode().equals(value)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * These codes are the values that ACTION_URL_MAP gives for VIDEO_VIEW, VIDEO_VIEW_3P and
         * VIDEO_30_SEC.
         */
        public enum Viewability {
            // viewability nodes
            VIDEOVIEW("videoView"), VIEW3P("view3P"), VIDEO30SEC("video30Sec");

            public String code;

            private Viewability(String obj) {
                code = obj;
            }

            public String getCode() {
                return code;
            }

            public static boolean contains(String value) {
                Viewability[] viewability = Viewability.values();
                for (Viewability v : viewability) {
                    if (v.getCode().equals(value)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Maps action url keys from the Gemini ad JSON to tracking event names.
     */
    public static class ActionUrlsMap {
        /**
         * getActionUrlMap returns this same mutable HashMap, so a change made through it is seen
         * by every other caller.
         */
        public static final Map<String, String> ACTION_URL_MAP;

        static {
            // The first five targets equal Tracking names, "close" equals an Action code and the
            // last three equal Viewability codes. Lookups are exact, so "video_start" has no
            // entry.
            ACTION_URL_MAP = new HashMap<String, String>();
            ACTION_URL_MAP.put("VIDEO_START", "start");
            ACTION_URL_MAP.put("VIDEO_QUARTILE_25", "firstQuartile");
            ACTION_URL_MAP.put("VIDEO_QUARTILE_50", "midpoint");
            ACTION_URL_MAP.put("VIDEO_QUARTILE_75", "thirdQuartile");
            ACTION_URL_MAP.put("VIDEO_QUARTILE_100", "complete");
            ACTION_URL_MAP.put("VIDEO_CLOSE", "close");
            ACTION_URL_MAP.put("VIDEO_VIEW", "videoView");
            ACTION_URL_MAP.put("VIDEO_VIEW_3P", "view3P");
            ACTION_URL_MAP.put("VIDEO_30_SEC", "video30Sec");
        }

        public static Map<String, String> getActionUrlMap() {
            return ACTION_URL_MAP;
        }
    }

    /**
     * An inner class holding only constants, read as Constants.Position.PREROLL. Its values equal
     * the typeMap values in the parser.
     */
    public class Position {
        public static final String PREROLL = "preroll";
        public static final String MIDROLL = "midroll";
    }

    public enum ViewMetrics {
        SECONDS_CONTENT_VIEWED, NUM_OF_CLIPS
    }

    public static class Version {
        public static final String SDK_VERSION = "1.0";
    }

    public static class Protocol {
        public static final String HTTP_PROTOCOL_GET_METHOD = "GET";
    }

    public static class ConfigurationParams {

        public static final int HTTP_TIMEOUT = 3000;

        /**
         * Constants with default values to override.
         */
        public static final int RETRY_COUNT_FOR_EVENT_SEND = 1;
        public static final int SLEEP_DURATION_FOR_EVENT_SEND_RETRY = 3;
        public static final int EVENT_DISPATCHER_THREADPOOL_SIZE = 1;

    }

    public static class Util {
        // Constant for verizon wireless carrier.
        public static final String VERIZON_WIRELESS_CARRIER = "Verizon Wireless";
        public static final String LOG_TAG = "videoadsdk_";
        public static final String EVENT_TAG_VALUE = "V";
    }

    public static class AdTypes {
        public static final String AD = "ad";
        public static final String ERROR = "error";
        public static final String NOAD = "noad";
        public static final String THIRD_PARTY_NO_AD = "third_party_no_ad";
        public static final String DEFAULT_ERROR = "default_error";
    }

    public static class AdEngineType {
        public static final String GEMINI = "GEMINI";
    }

    public static class AdMediaFormat {
        public static final String APPLICATION_JAVASCRIPT = "application/javascript";
        public static final String APPLICATION_SHOCKWAVE = "application/x-shockwave-flash";
        public static final String VIDEO_FLV = "video/x-flv";
        public static final String VIDEO_MP4 = "video/mp4";
        public static final String VIDEO_360_MP4 = "video/360mp4";
        public static final String VIDEO_WEBM = "video/webm";
    }

    public static class MediationType {
        /**
         * String codes, not ints. The parser sets "1" by default and "2" when a response carries
         * an inline vastXml payload.
         */
        public static final String CLIENT_SIDE = "1";
        public static final String SERVER_SIDE = "2";
    }

    /**
     * Error mapping from Yahoo error codes to VAST error codes
     */
    public enum VASTErrorMapping {
        /**
         * The first number is a player error code taken from ErrorTypes; the second is the VAST
         * error code sent for it.
         */
        PLAYBACK_ERROR(ErrorTypes.PlayBackError.getCode(),405),
        NO_AD(ErrorTypes.NoAd.getCode(),303),
        THIRD_PARTY_NO_AD(ErrorTypes.ThirdPartyNoAd.getCode(),303),
        URL_ERROR(ErrorTypes.URLError.getCode(),900),
        MISSING_AD_CALL(ErrorTypes.MissingAdCall.getCode(),913),
        TIMEOUT(ErrorTypes.AdCallTimeOut.getCode(),301),
        XML_PARSING_ERROR(ErrorTypes.XMLParsingError.getCode(),100),
        MVID_PARSING_ERROR(ErrorTypes.MvidParsingError.getCode(),900),
        PLAYER_TIMEOUT(ErrorTypes.PlayerTimeOut.getCode(),402);


        public int yCode;
        public int vCode;

        private VASTErrorMapping(int yCode, int vCode) {
            this.yCode = yCode;
            this.vCode = vCode;
        }
        /**
         * These getters are private, so outside code reads the public fields or calls getVASTCode.
         */
        private int getYCode() {
            return yCode;
        }
        private int getVCode() {
            return vCode;
        }

        /**
         * Returns the VAST code of the first constant whose player code matches. For example, 125
         * gives 303, 114 gives 405 and 999 gives the fallback 900. URLError and MvidParsingError
         * also map to 900, so a 900 result does not show whether any match was found.
         */
        public static int getVASTCode(int yCode) {
            VASTErrorMapping[] errors = VASTErrorMapping.values();
            for (VASTErrorMapping error : errors) {
                if(error.getYCode() == yCode)
                    return error.getVCode();
            }
            return 900;
        }

    }

    /**
     * Enum for player error types
     */
    public enum ErrorTypes {
        /**
         * Each code must be unique, since getVASTCode stops at the first constant that matches.
         */
        NoAd(1), PlayBackError(114), ThirdPartyNoAd(125), URLError(103), MissingAdCall(104),
        AdCallTimeOut(102), XMLParsingError(108), MvidParsingError(123),PlayerTimeOut(105);
        public int code;

        private ErrorTypes(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }
}
