/*
 * Builds the SDK's user-agent header once, from package, OS build and display information, and
 * caches it in a static field for later calls. A failed package or display lookup falls back to
 * placeholder values. Any other error is logged and gives null, which is not cached, so the next
 * call tries again.
 */
package com.flurry.android.impl.ads.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.DeadObjectException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.impl.ads.core.log.Flog;

/**
 * Handles the creation of the user agent header string.
 * It is of the format:
 * YMobile/1.0 FlurrySDK/%SDK_VERSION% (%PACKAGE_ID%/%PACKAGE_VERSION%; Android/%OS_VERSION%; %OS_ID%; %OS_DEVICE%; %OS_MANUFACTURER%; %OS_MODEL%; %SCREEN_DIAGONAL_INCHES%; %SCREEN_HEIGHT%x%SCREEN_WIDTH%;)
 */
public class UserAgentUtil {
    private static final String kLogTag = "UserAgentUtil";

    private static final String FLURRY_SDK_VERSION = "14.6.0";
    private static final String PROLOGUE = "YMobile/1.0 FlurrySDK/" + FLURRY_SDK_VERSION;
    private static final String PREFIX = " (";
    private static final String SUFFIX = ";)";
    private static final String SEPARATOR = "; ";

    private static final String VERSION_STRING = "1.0";
    private static final String OS_NAME = "Android";

    /**
     * Cached header. It stays null until a build succeeds.
     */
    private static String userAgent;

    public static String getUserAgent(Context context) {
        try {
            if (context == null) {
                // A null context returns an empty string and leaves the cache unset.
                return "";
            }

            if (userAgent != null) {
                return userAgent;
            }

            String packageId;
            // Stays "unknown" if the package lookup fails. It becomes null, printed as "null" in
            // the header, when no package manager is available.
            String packageVersion = "unknown";
            String osVersion;
            String osId;
            String osDevice;
            String osManufacturer;
            String osModel;
            String screenDensityPixels;
            String screenDensityInches;
            double physicalSize;

            packageId = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    packageVersion = packageInfo.versionName;
                } catch (NameNotFoundException e) {
                    // Use defaults already set above
                } catch(RuntimeException e) {
                    // Defending against "android.os.DeadObjectException" being raised by this call
                    if(e.getCause() != null && e.getCause() instanceof DeadObjectException) {
                        // Use defaults already set above
                    } else {
                        // Other runtime errors reach the outer Throwable handler, which logs them
                        // and returns null.
                        throw e;
                    }
                }
            } else {
                packageVersion = null;
            }

            osVersion = android.os.Build.VERSION.RELEASE;
            osId = android.os.Build.ID;
            osDevice = android.os.Build.DEVICE;
            osManufacturer = android.os.Build.MANUFACTURER;
            osModel = android.os.Build.MODEL;
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if(wm != null) {
                Display display = wm.getDefaultDisplay();
                if(display != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);

                    int height = dm.heightPixels;
                    int width = dm.widthPixels;

                    // Computes the diagonal in inches using each axis's own dpi. This runs before
                    // the swap so that width stays paired with xdpi. Example: 1080x1920 at 480 dpi
                    // gives sqrt(2.25² + 4²) ≈ 4.589.
                    double x = Math.pow(width/dm.xdpi, 2);
                    double y = Math.pow(height/dm.ydpi, 2);
                    physicalSize = Math.sqrt(x + y);

                    // Flip height and width if a landscape device
                    if(width > height) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }

                    // Rounds to two decimals, so 4.589 becomes 4.59.
                    physicalSize = Math.round(physicalSize * 100) / 100.0;
                    screenDensityInches = physicalSize + "";
                    // After the swap the larger side comes first, so the same screen reports
                    // "1920x1080" in either orientation.
                    screenDensityPixels = height + "x" + width;
                } else {
                    screenDensityInches = "0.0";
                    screenDensityPixels = "-1x-1";
                }
            }
            else {
                screenDensityInches = "0.0";
                screenDensityPixels = "-1x-1";
            }

            // The header has the shape "YMobile/1.0 FlurrySDK/<sdk> (pkg/ver; Android/osVersion;
            // id; device; maker; model; 4.59; 1920x1080;)", and the trailing ";)" closes the last
            // field.
            userAgent = PROLOGUE
                    + PREFIX
                    + packageId
                    + "/"
                    + packageVersion
                    + SEPARATOR
                    + OS_NAME
                    + "/"
                    + osVersion
                    + SEPARATOR
                    + osId
                    + SEPARATOR
                    + osDevice
                    + SEPARATOR
                    + osManufacturer
                    + SEPARATOR
                    + osModel
                    + SEPARATOR
                    + screenDensityInches
                    + SEPARATOR
                    + screenDensityPixels
                    + SUFFIX;
            return userAgent;
        } catch (Throwable e) {
            Flog.e(kLogTag, "Error getting user agent.", e);
        }

        return null;
    }
}
