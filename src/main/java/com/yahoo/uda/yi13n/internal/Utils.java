package com.yahoo.uda.yi13n.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.uda.yi13n.CleanEvent;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of utility functions.
 */
public abstract class Utils {

    /**
     * Copies the event params of fromEvent into toEvent.
     */
    public static void copyEntries(CleanEvent toEvent, CleanEvent fromEvent) {
        if (fromEvent == null) {
            return;
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : ((ConcurrentHashMap<String, Object>) fromEvent.b_4).entrySet()) {
            String key = entry.getKey();
            toEvent.k2(entry.getValue(), key);
        }
    }

    public static void addDefaultParams(CleanEvent event, NetworkData networkData, DeviceInfo deviceInfo,
                                 AppData appData, Properties props, long seqno)
    {
        String _dm = deviceInfo.deviceModel;
        String _tzoff = deviceInfo.timezoneOffset;
        String _do = deviceInfo.orientation;
        String _sr = deviceInfo.screenResolution;
        String _dc = deviceInfo.carrier;
        String _lo = deviceInfo.locale;
        String _dv = Build.DEVICE;
        String _osvn = deviceInfo.osVersion;

        String _dl = deviceInfo.language;
        String _osv = Build.VERSION.RELEASE;

        if (!Utils.isNullOrEmpty(_dm)) {
            event.k2(deviceInfo.deviceModel, "_dm");
        }

        if (!Utils.isNullOrEmpty(_dl)) {
            event.k2(_dl, "_dl");
        }
        event.k2("Android", "os");
        event.k2("Android", "_os");


        if (!Utils.isNullOrEmpty(_osvn)) {
            event.k2(_osvn, "_osvn");
        }
        if (!Utils.isNullOrEmpty(_osv)) {
            event.k2(_osv, "_osv");
            event.k2(_osv, "osver");
        }
        if (!Utils.isNullOrEmpty(_dv)) {
            event.k2(_dv, "_dv");
        }

        if (!Utils.isNullOrEmpty(_lo)) {
            event.k2(_lo, "_lo");
        }
        if (!Utils.isNullOrEmpty(_dc)) {
            event.k2(_dc, "_dc");
        }

        if (!Utils.isNullOrEmpty(_sr)) {
            event.k2(_sr, "_sr");
        }


        if (!Utils.isNullOrEmpty(_do)) {
            event.k2(_do, "_do");
        }


        if (!Utils.isNullOrEmpty(_tzoff)) {
            event.k2(_tzoff, "_tzoff");
        }


        String _an = appData.appName;
        String bundleId = appData.bundleId;
        String _bn = appData.bundleName;
        String _av = appData.appVersion;
        String appType = appData.appType;

        if (!Utils.isNullOrEmpty(_an)) {
            event.k2(appData.appName, "_an");
        }
        if (!Utils.isNullOrEmpty(appType)){
            event.k2(appType, "_at");
        }
        if (!Utils.isNullOrEmpty(_av)) {
            event.k2(_av, "_av");
        }

        if (!Utils.isNullOrEmpty(_bn)) {
            event.k2(_bn, "_bn");
        }

        if (!Utils.isNullOrEmpty(bundleId)) {
            event.k2(bundleId, "_bundleid");
        }

        if(appData.preinstalled) {
            event.k2(1,"_preinst");
        }else {
            event.k2(0,"_preinst");
        }


        String _nt = networkData.networkType;
        String _mccmnc = networkData.mobileCountryNetworkCode;
        boolean _con = networkData.connected;
        String _cr = networkData.carrier;

        if (!Utils.isNullOrEmpty(_nt)) {
            event.k2(networkData.networkType, "_nt");
        }

        if (!Utils.isNullOrEmpty(_cr)) {
            event.k2(_cr, "_cr");
        }

        if (_con) {
            if (networkData.wifi) {
                event.k2("WIFI", "_ct");
            } else {
                event.k2("MOBILE", "_ct");
            }
        } else {
            event.k2("UNKNOWN", "_ct");
        }


        if (!Utils.isNullOrEmpty(_mccmnc)) {
            event.k2(_mccmnc, "_mccmnc");
        }

        String conStr = _con ? "1" : "0";
        event.k2(conStr, "_o");
        event.k2("version", "_v");
        event.k2("version", "A_v");
        event.k2("5", "_pl");

        if(seqno > 0) { //has seq no
            event.k2(seqno, "_sqno");
        }

        String YWA_IDENTIFIER = "ywaprjid"; //Analytics Config Property
        Object identifier = props.getProperty(YWA_IDENTIFIER);
        if (identifier != null) {
            String ywaId = (String) identifier;
            if (!Utils.isNullOrEmpty(ywaId)) {
                event.k2(ywaId, "_ywa");
            }
        }


    }

    public static JSONObject toTransferParams(BCookieData cookieData, long batchNumber) {
        final JSONObject jsonObject = new JSONObject();
        if (cookieData != null) {
            String _aim = cookieData.deviceId;
            String _diaid = cookieData.advertiserId;
            String _andid = cookieData.androidId;
            String _diamaidu = cookieData.uuid;
            String _andidu = cookieData.amazonAdvertiserId;
            String _di = cookieData.appVersion;
            String _disrc = cookieData.sourceTag;
            String _dimac = cookieData.clientId;
            int _uuidsrc = cookieData.expiryDays;
            String _dm = "";

            try {
                if (!Utils.isNullOrEmpty(_diaid)) {
                    jsonObject.put("_diaidu", _diaid);
                }

                if (!Utils.isNullOrEmpty(_andid)) {
                    jsonObject.put("_diaid", _andid);
                }

                if (!Utils.isNullOrEmpty(_diamaidu)) {
                    jsonObject.put("_diamaidu", _diamaidu);
                }

                if (!Utils.isNullOrEmpty(_di)) {
                    jsonObject.put("_andid", _di);
                }

                if (!Utils.isNullOrEmpty(_andidu)) {
                    jsonObject.put("_andidu", _andidu);
                }

                if (!Utils.isNullOrEmpty(_disrc)) {
                    jsonObject.put("_di", _disrc);
                }

                if (!Utils.isNullOrEmpty(_dimac)) {
                    jsonObject.put("_disrc", _dimac);
                }

                if (!Utils.isNullOrEmpty(_dm)) {
                    jsonObject.put("_dimac", _dm);
                }

                if (!Utils.isNullOrEmpty(_aim)) {
                    jsonObject.put("_aim", _aim);
                }

                if (Boolean.TRUE.equals(cookieData.hasConsent)) {
                    jsonObject.put("_yoo", "1");
                } else {
                    jsonObject.put("_yoo", "0");
                }

                if (Boolean.TRUE.equals(cookieData.deviceIdSource)) {
                    jsonObject.put("_lat", "1");
                } else {
                    jsonObject.put("_lat", "0");
                }

                jsonObject.put("_uuidsrc", _uuidsrc);

                if (batchNumber > 0) {
                    jsonObject.put("_batno", batchNumber);
                    jsonObject.put("_batts", System.currentTimeMillis());
                }
            } catch (final JSONException ex) {
                Logger.logError("Utils", "Error happens when creating transfer params" + ex.toString());
            }
        }

        return jsonObject;
    }

    public static String getAppPackageName(Context context) {
        String result = "";
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.packageName;
        } catch (Exception ex) {
            Logger.logException("Utils", "Error happened when we try to get app name : ", ex);
        }

        return result;
    }

    public static String buildUserAgent(Context context, Properties prop) {

        String appName = prop.getProperty("appname");
        if (Utils.isNullOrEmpty(appName))
            appName = "not set";

        String appVersion = prop.getProperty("appvers");
        if (isNullOrEmpty(appVersion)) {
            appVersion = "";
            try {
                PackageInfo packageInfo =
                        context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (Exception ex) {
            }
        }

        String BUILD = Build.VERSION.SDK_INT == Build.VERSION_CODES.CUR_DEVELOPMENT ? "CUR_DEVELOPMENT"
                : "Unknown";
        String osversion = Build.VERSION.RELEASE;
        return "YahooMobile/"
                +
                // Version of the mobile application making the request
                "1.0 (" + appName + "; " + appVersion + "); "
                +
                // Name and version of request originating device operating
                // system)
                "(Linux; U; Android "
                + osversion
                + "; "
                +
                // Device model
                Build.PRODUCT
                + " Build/"
                +
                // build version identifier or code name.
                BUILD + ");";

    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.equals("");
    }

    public static final Pattern invalidKeyPattern = Pattern.compile("[^a-zA-Z0-9\\u00A0-\\uFFFF-_]");
    public static final Pattern controlCharPattern = Pattern.compile("[\\u0000-\\u001F]");

    public static boolean isValidKey(String key) {
        final String tag = "Utils";

        if (key == null || key.length() == 0) {
            Logger.logError(tag, "Invalid key value! Key is null");
            return false;
        } else if (key.length() > 32) {
            Logger.logError(tag, "Invalid key value! The length of the key is greater than 32");
            return false;
        } else {
            Matcher keyMatcher = invalidKeyPattern.matcher(key);
            if (keyMatcher.find()) {
                Logger.logError(tag,
                        "Invalid key value! Key can contain alphanumeric or (_-) characters only. it contains illegal characters.");
                return false;
            }
        }
        return true;
    }

    public static boolean isValidValue(String value) {
        final String tag = "Utils";

        if (value == null || value.length() == 0) {
            Logger.logError(tag, "Invalid value! Value is empty");
            return false;
        }

        Matcher keyMatcher = controlCharPattern.matcher(value);
        if (keyMatcher.find()) {
            Logger.logError(tag, "Invalid value! It contains illegal control characters.");
            return false;
        }
        return true;
    }
}
