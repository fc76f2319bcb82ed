package com.yahoo.mobile.client.android.yvideosdk.util;

import android.location.Location;
import android.net.Uri;

import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a SAPI URL: adds the location when one is given and a "sig" parameter, the SHA-256 digest
 * of the URL, the uuids and the device id, so the server can tell the request was not altered.
 */
public final class SapiUrlSigner {

    private SapiUrlSigner() {
    }

    public static String sign(String url, String uuids, AdDeviceInfo deviceInfo, Location location) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (location != null) {
            builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("lon", String.valueOf(location.getLongitude()));
        }
        String unsigned = builder.build().toString();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((unsigned + "|" + uuids + "|" + deviceInfo.getDeviceId())
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return builder.appendQueryParameter("sig", hex.toString()).build().toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
