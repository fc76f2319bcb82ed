/*
 * Collects device details once ready: the OS build values, screen size, locale, orientation and
 * UTC offset. It stores them in a DeviceInfo event sink and then calls initialize(). Null strings
 * for manufacturer, model, country and language are turned into empty strings first.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yahoo.actorkit.Actor;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Utils;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class DeviceInfoModule extends ContextualActor {
    public DeviceInfoModule(Actor actor, Properties properties, Context context) {
        super(actor, properties, context);
    }

    @Override
    public final void onReady() {
        Pattern pattern = Utils.invalidKeyPattern;
        // "CUR_DEVELOPMENT" is used only when SDK_INT equals the development-build value; every
        // released build gets "Unknown".
        String codename = Build.VERSION.SDK_INT == Build.VERSION_CODES.CUR_DEVELOPMENT ? "CUR_DEVELOPMENT" : "Unknown";
        String release = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Context context = this.context;
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // Width comes first, so a screen 1080 pixels wide and 2340 tall gives "1080x2340".
        String resolution = "" + widthPixels + "x" + heightPixels;
        String device = Build.DEVICE;
        String country = Locale.getDefault().getCountry();
        if (country == null) {
            country = "";
        }
        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait maps to "0", landscape to "1", anything else to "9".
        String orientationCode = orientation != 1 ? orientation != 2 ? "9" : "1" : "0";
        String language = Locale.getDefault().getLanguage();
        if (language == null) {
            language = "";
        }
        // The offset is taken for the current instant, so daylight saving is included. The
        // milliseconds are divided into hours, so -14400000 becomes -4.0.
        double offsetHours = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000.0f;
        // Locale.US keeps a dot as the decimal separator, and exactly two fraction digits are
        // shown, so 5.5 becomes "5.50" and -4 becomes "-4.00".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        String format = numberFormat.format(offsetHours);
        // The offset is passed as the formatted string, not as a number.
        this.eventSink = new DeviceInfo(codename, manufacturer, model, resolution, country, orientationCode, language, format);
        initialize();
    }
}
