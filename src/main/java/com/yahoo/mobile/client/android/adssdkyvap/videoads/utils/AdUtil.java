package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class with helper methods related to Ad Parsing and Rendering
 *
 */
public class AdUtil {

    /** Parse the domain out of a media file url
     *
     * @param redirectUrl string of redirect url
     * @return the domain string
     */
    public static String domainParser(String redirectUrl) {
        String domain;
        // Null or empty input yields "" rather than the error marker, so callers can tell missing
        // input from unparseable input.
        if (redirectUrl == null || "".equals(redirectUrl)) {
            return "";
        }
        try {
            // Keeps everything after the first "://"; with no scheme indexOf gives -1, so the +3
            // drops the first two characters instead of failing.
            String withoutHttp = redirectUrl.substring(redirectUrl.indexOf("://") + 3);
            int slashIndex = withoutHttp.indexOf("/");
            domain = slashIndex < 0 ? withoutHttp : withoutHttp.substring(0, slashIndex);
        } catch (Exception e) {
            YLog.e("videoadsdk_", "VastXMLResponseParser:domainParser: domain parsing has an exception for redirectUrl:" + redirectUrl, Constants.LogSensitivity.YAHOO_SENSITIVE);
            domain = "ErrorInParsing";
        }
        return domain;
    }

    /**
     * replace macro with a error Code as per vast specifications, macro is [ERRORCODE] and error type has corresponding mapping for 
     * vast specifications
     * @param beaconUrls current beacon url on which macro replacement is required
     * @param errorCode   Error type which has corresponding VAST error code mapped in {@VASTErrorMapping}
     * @return list of beacon url with [ERRORCODE] replaced as per vast specifications
     */
    public static List<String> getErrorBeacons(LinkedList<String> beaconUrls, Constants.ErrorTypes errorCode) {
        // Returns an immutable empty list here but a new mutable LinkedList otherwise, so callers
        // must not add to the result.
        if (errorCode == null || CollectionUtil.isNullOrEmpty(beaconUrls)) {
            return Collections.emptyList();
        }
        final LinkedList<String> processedBeaconUrls = new LinkedList<String>();
        for (String beaconUrl : beaconUrls) {
            // Every occurrence of the macro is replaced with the VAST code mapped from the error's
            // internal code; URLs without the macro pass through unchanged.
            processedBeaconUrls.add(beaconUrl
                    .replace("[ERRORCODE]", Integer.toString(Constants.VASTErrorMapping.getVASTCode(errorCode.getCode()))));
        }
        return processedBeaconUrls;
    }

    /**
     * Encode the string for special characters which may cause issues while passing in a webView
     *
     * @param s String to be encoded
     * @return encoded String
     */
    public static String selectiveEncode(final String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty input gives null, not "", so callers must null-check the result.
            return null;
        }
        // Only these characters are escaped and "%" itself is not, so an already encoded string
        // passes through unchanged rather than being double encoded.
        String encodedStr = s.replace("|", "%7C");
        encodedStr = encodedStr.replace("\"", "%22");
        encodedStr = encodedStr.replace("<", "%3C");
        encodedStr = encodedStr.replace(">", "%3E").replace("#", "%23");
        encodedStr = encodedStr.replace("{", "%7B").replace("}", "%7D");
        encodedStr = encodedStr.replace("[", "%5B").replace("]", "%5D").replace(" ", "%20");
        return encodedStr;
    }

    /* returns a list of beacons corresponding to beacon type
     *
     * @param beaconMap
     * @param b
     *
     * @return list of beacon urls
     */
    public static List<String> getBeacons(HashMap<String, LinkedList<String>> beaconMap, String b) {
        // A key mapped to null returns null here, not the empty list.
        if (beaconMap != null && beaconMap.containsKey(b)) {
            return beaconMap.get(b);
        }

        // Return empty list on null
        return Collections.<String> emptyList();
    }

    /**
     * Null check and return empty list for list of beacon url
     */
    public static List<String> getBeacons(LinkedList<String> beaconList) {
        // Returns the caller's own list, not a copy, so changes to it show up in the result.
        return beaconList == null ? Collections.<String> emptyList() : beaconList;
    }
}
