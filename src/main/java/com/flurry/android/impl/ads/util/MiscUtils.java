/*
 * Static helpers used across the ad code: random IDs, date arithmetic, display-unit conversion,
 * device and permission checks, drawable loading from char data, and a device user-agent string.
 * Two results are cached in static fields after the first read, the display density and the user
 * agent, so later calls skip the platform lookups. Most helpers catch exceptions and fall back to
 * false, null or zero instead of throwing.
 */
package com.flurry.android.impl.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.ChecksSdkIntAtLeast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class MiscUtils {
    /**
     * Cached user agent, filled lazily by getUserAgentString and read again while it is null or
     * empty.
     */
    private static String sUserAgent;

    /**
     * Cached display density. Zero means it has not been read yet, so a failed read is retried on
     * the next conversion.
     */
    private static float sScale;

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Subtracts only the calendar YEAR fields of the birth time and of now, both in the default
     * time zone, so month and day play no part: any birth date in 1990 gives 30 during 2020. A
     * null argument throws when it is unboxed.
     */
    public static int getAgeFromBirthDateTimeMillis(Long birthDateTimeMillis) {
        Calendar calBirthday = Calendar.getInstance();
        calBirthday.setTimeInMillis(birthDateTimeMillis);
        int birthYear = calBirthday.get(Calendar.YEAR);

        Calendar calToday = Calendar.getInstance();
        int thisYear = calToday.get(Calendar.YEAR);

        return thisYear - birthYear;
    }

    /**
     * Each char is narrowed to its low 8 bits to form the image bytes. If conversion throws, for
     * example on a null array, the stream stays null and the result is null.
     */
    public static Drawable getButtonDrawable(char[] imageData) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byte[] byteArray = convertToByteArray(imageData);
            byteArrayInputStream = new ByteArrayInputStream(byteArray);
        } catch (Exception e) {
            // Do Nothing
        }
        return loadImageFromInputStream(byteArrayInputStream);
    }

    public static Date convertMillisToDate(long timeToConvertMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeToConvertMillis);

        return cal.getTime();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dip at density 1.5 is 4.5 +
     * 0.5 = 5. If the density lookup fails, the scale stays 0 and every result is 0 until a later
     * call reads it.
     */
    public static int convertDipToPixels(int dip, Context context) {
        if (sScale == 0) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                sScale = dm.density;
            } catch (Exception e) {
                // Do Nothing

            }
        }
        return (int) ((dip * sScale) + 0.5f);
    }

    /**
     * Reads the font-scaled density on every call without caching it. If the lookup fails, the
     * scale stays 0 and the result is 0.
     */
    public static float convertScaledPixelToPixel(float scaledPixel, Context context) {
        float displayScale = 0;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            displayScale = dm.scaledDensity;
        } catch (Exception e) {
            // Do Nothing
        }
        return scaledPixel * displayScale;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The annotation tells lint that a true result means the device is at least the given API
     * level, so code guarded by this call passes the API checks.
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean hasApiLevel(int level) {
        return getAndroidSDKVersion() >= level;
    }

    public static boolean isActivityInFullScreenMode(Context context) {
        boolean isFullScreen = false;
        try {
            // A context that is not an Activity throws ClassCastException here; it is caught, so
            // the method answers false.
            Activity hostingActivity = (Activity) context;
            WindowManager.LayoutParams attrs = hostingActivity.getWindow()
                    .getAttributes();
            if (attrs != null) {
                isFullScreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
        } catch (Exception e) {
            // Do Nothing
        }

        return isFullScreen;
    }

    public static boolean isLocationTrackingEnabled(Context context) {
        // True when the app's own package holds either the coarse or the fine location permission.
        return isPermissionEnabledByApp(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                isPermissionEnabledByApp(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits, so both large and extra-large layouts compare
        // at or above LARGE.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static long getCurrentTimeInMilliseconds() {
        return System.currentTimeMillis();
    }

    public static int getDaysBetweenDates(Date dateStart, Date dateEnd) {
        final int MILLISECONDS_PER_DAY = 24 * 3600 * 1000; // milliseconds in a day
        // Days are fixed 24-hour spans of elapsed time, and integer division truncates toward
        // zero: 36 hours gives 1, and an end before the start gives a negative count.
        return (int) ((dateEnd.getTime() - dateStart.getTime()) / MILLISECONDS_PER_DAY);
    }


    public static Drawable loadImageFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        return Drawable.createFromStream(inputStream, "xyz");
    }

    /**
     * Checks the grant against the app's own package name. A null context or a failing package
     * manager gives false.
     */
    public static boolean isPermissionEnabledByApp(Context context, String permission) {
        if (context == null) {
            return false;
        }

        boolean bPermissionEnabled = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                bPermissionEnabled = true;
            }
        } catch (Exception e) {
            // Do Nothing
        }

        return bPermissionEnabled;
    }

    public static boolean isPlatformSupported() {
        // API level 14 and above count as supported.
        if(getAndroidSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    public static String getUserAgentString() {
        // The system property is read once and cached. A null or empty value leaves the cache
        // empty, so the next call reads it again. The custom string is built only when reading the
        // property throws.
        if (TextUtils.isEmpty(sUserAgent)) {
            try {
                sUserAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                sUserAgent = createCustomUserAgent();
            }
        }

        return sUserAgent;
    }

    /**
     * The narrowing cast keeps the low byte of each char and drops the higher bits.
     */
    private static byte[] convertToByteArray(char[] arrayToConvert) {
        byte[] convertedArray = new byte[arrayToConvert.length];
        for (int i = 0; i < convertedArray.length; i++) {
            convertedArray[i] = (byte) arrayToConvert[i];
        }

        return convertedArray;
    }

    /**
     * Builds a Dalvik-style agent from build fields: release 4.4, model M and build ID B give
     * "Dalvik/1.6.0 (Linux; U; Android 4.4; M Build/B)". The model is added only on release builds
     * (codename REL), an empty release becomes 1.0, and an empty ID drops the Build part.
     */
    private static String createCustomUserAgent() {
        StringBuilder ua = new StringBuilder(100);

        String id = Build.ID;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String codeName = Build.VERSION.CODENAME;

        if (release.length() <= 0) {
            release = "1.0";
        }

        ua.append("Dalvik/1.6.0 (Linux; U; Android ");
        ua.append(release);

        if ("REL".equals(codeName)) {
            if (model.length() > 0) {
                ua.append("; ");
                ua.append(model);
            }
        }

        if (id.length() > 0) {
            ua.append(" Build/");
            ua.append(id);
        }

        ua.append(")");
        return ua.toString();
    }
}
