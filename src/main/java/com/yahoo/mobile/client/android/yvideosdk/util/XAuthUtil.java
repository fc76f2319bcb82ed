package com.yahoo.mobile.client.android.yvideosdk.util;

import android.location.Location;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import config.OathVideoConfig;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import logging.CastLogger;

import properties.ConfigPropertiesLoader;

/**
 * Utility used for generating XAuth URL parameters.
 */
@Deprecated
public class XAuthUtil {
    /** Character set to use when generating HMAC signature. */
    private static final String CHARSET_UTF8 = "UTF-8";
    /** HMAC SHA1 algorithm used to generate signature. */
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String TAG = "XAuthUtil";
    private static final String XAUTH_KEY = "YVideoAPIXAuthKey";
    private static final String XAUTH_VERSION = "YVideoAPIXAuthVersion";

    /** Extracted properties which store keys required to generate HMAC signature used in XAuth URL parameters. */
    private static Properties yVideoApiKeys;

    /**
     * Public API for appending XAuth URL parameters.
     *
     * @param urlString The URL to append XAuth related parameters.
     * @param contentId The id used to initialize the player instance.
     * @param config Used for retrieving the developer id.
     * @param location Used for retrieving geo location coordinates.
     * @return urlString The URL with XAuth URL parameters appended to it.
     */
    public static String appendXAuthUrlParams(final String urlString, final String contentId,
                                              final OathVideoConfig config, final Location location) {

        // Any null argument returns the URL unchanged, with no XAuth parameters and no error.
        if (urlString == null || contentId == null || config == null || location == null) {
            return urlString;
        }

        // The nonce and timestamp are generated once and reused in both the signed text and the
        // URL, so the server can rebuild the same text and check the signature.
        final String nonce = UUID.randomUUID().toString();
        final String timeStamp = Long.toString(System.currentTimeMillis());

        // Start a query string with "?" unless the URL already has one, then continue with "&".
        String prefixedUrl;
        if (Uri.parse(urlString).getQuery() == null) {
            prefixedUrl = urlString.concat("?");
        } else {
            prefixedUrl = urlString.concat("&");
        }

        // The signed text lists its keys in alphabetical order; the appended parameters must carry
        // the same values, or the signature will not match.
        final String dataText = String.format("dev_id=%s&nonce=%s&ts=%s&uuid=%s&v=%s", config.devId, nonce, timeStamp, contentId, getXAuthAPIProperties().getProperty(XAUTH_VERSION));

        // If signing or encoding fails, the error is logged and the URL is still built, with the
        // text "null" in place of the signature.
        String signature = null;
        try {
            signature = calculateHMAC(dataText, getXAuthAPIProperties().getProperty(XAUTH_KEY));
            // Base64 output can contain "+", "/" and "=", which must be percent-encoded to survive
            // as a query value.
            signature = URLEncoder.encode(signature, CHARSET_UTF8);

        } catch (SignatureException exception) {
            CastLogger.instance.logError(TAG, "Exception on generating HMAC signature", exception);
        } catch (UnsupportedEncodingException exception) {
            CastLogger.instance.logError(TAG, "Error encoding signature", exception);
        }

        // Geo-position may be null if encoding fails, which is then formatted as the text "null".
        final String encodedGeoPosition = constructGeoPositionValue(location);
        final String xAuthUrlParams = String.format("xauth_dev_id=%s&xauth_nonce=%s&xauth_ts=%s&xauth_v=%s&xauth_signature=%s&geo-position=%s", config.devId, nonce, timeStamp, getXAuthAPIProperties().getProperty(XAUTH_VERSION), signature, encodedGeoPosition);
        prefixedUrl = prefixedUrl + xAuthUrlParams;

        return prefixedUrl;
    }

    /**
     * Method to generate HMAC signature value to pass along to XAuth API parameters.
     *
     * @param dataText The content from which to generate HMAC reference.
     * @param keyText The key reference to use to generate HMAC signature.
     * @return String The HMAC signature, Base64 encoded.
     * @throws SignatureException Any exceptions regarding Base64 or unsupported algorithm amongst other things.
     */
    public static String calculateHMAC(@NonNull final String dataText, @NonNull final String keyText) throws SignatureException {
        try {
            // Both key and data are taken as UTF-8 bytes, so non-ASCII keys sign the same on every
            // device.
            final SecretKeySpec signingKey = new SecretKeySpec(keyText.getBytes(CHARSET_UTF8), HMAC_SHA1_ALGORITHM);

            // Get an hmac_sha1 instance and initialize with the signing key
            final Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);

            // Generate signature
            final byte[] rawHmac = mac.doFinal(dataText.getBytes(CHARSET_UTF8));

            // Convert raw bytes to Base64.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP).trim();

        } catch (Exception e) {
            // Every failure, including a missing key or algorithm, is reported as
            // SignatureException with the cause's message only.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * Formats the geo-position value as "lat;long epu=accuracy" and URL-encodes it in the CHARSET_UTF8 character set.
     * @return The encoded geo-position value, or null if encoding fails.
     */
    private static String constructGeoPositionValue(@NonNull final Location location) {
        // For example, latitude 37.5, longitude -122.0 and accuracy 10.0 give "37.5;-122.0
        // epu=10.0" before encoding.
        String geoPositionValue = String.valueOf(location.getLatitude()) + ";" + String.valueOf(location.getLongitude()) + " epu=" + String.valueOf(location.getAccuracy());
        String encodedValue = null;
        try {
            encodedValue = URLEncoder.encode(geoPositionValue.toString(), CHARSET_UTF8);
        } catch (UnsupportedEncodingException exception) {
            CastLogger.instance.logError(TAG, "Error encoding Geo-Position", exception);
        }
        return encodedValue;
    }

    /**
     * Lazily loads the properties holding the XAuth API keys.
     *
     * @return Return the {@link Properties} needed to populate XAuth API keys.
     */
    private static Properties getXAuthAPIProperties() {
        // Loaded once and cached in a static field; the load is not synchronized, so concurrent
        // first calls may each load it.
        if (yVideoApiKeys != null) {
            return yVideoApiKeys;
        }
        SapiMediaItemProviderConfig yVideoConfig = SapiMediaItemProviderConfig.instance;
        yVideoApiKeys = ConfigPropertiesLoader.loadProperties(yVideoConfig);
        return yVideoApiKeys;
    }
}
