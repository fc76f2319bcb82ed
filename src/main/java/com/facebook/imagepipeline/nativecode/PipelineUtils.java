package com.facebook.imagepipeline.nativecode;

import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * String helpers of the bcookie provider (the shrinker placed them in this package).
 */
public final class PipelineUtils {
    private PipelineUtils() {}

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** True when the text holds no letter or digit of the Latin alphabet. */
    public static boolean hasNoAlphanumerics(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                return false;
            }
        }
        return true;
    }

    /** Lower-case hex of the SHA-1 of the UTF-8 text; "" if hashing fails. */
    public static String sha1Hex(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A secure cookie for the whole cookie domain, with the given lifetime in seconds. */
    public static HttpCookie makeCookie(long maxAge, String key, String value) {
        HttpCookie cookie = new HttpCookie(key, value);
        cookie.setDomain(".cookies.example");
        cookie.setPath("/");
        cookie.setSecure(true);
        cookie.setMaxAge(maxAge);
        return cookie;
    }

    /** Two null cookies are the same; otherwise name, value and expiry state must all match. */
    public static boolean sameCookie(HttpCookie first, HttpCookie second) {
        if (first == null && second == null) {
            return true;
        }
        return first != null && second != null && first.getName().equals(second.getName())
                && first.getValue().equals(second.getValue()) && first.hasExpired() == second.hasExpired();
    }
}
