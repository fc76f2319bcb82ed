/*
 * Gathers application identity once the actor is ready and then builds an AppData event sink. The
 * version name and version code come from the package manager, the name and type come from
 * settings, and a partner flag comes from a device system property. After AppData is built,
 * initialize() is called. Every lookup failure is swallowed, so the build step still runs with
 * empty or default values.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

public final class AppInfoModule extends ContextualActor {
    public AppInfoModule(Actor actor, Properties properties, Context context) {
        super(actor, properties, context);
    }

    @Override
    public final void onReady() {
        Properties properties = this.settings;
        String property = properties.getProperty("appvers");
        boolean partnerApp = false;
        // An "appvers" setting takes priority. The package version name is read only when that
        // setting is absent, and a failed lookup leaves it empty.
        if (property == null) {
            property = "";
            try {
                Context context = this.context;
                property = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception unused) {
            }
        }
        String versionCode = "";
        try {
            Context context = this.context;
            // The integer versionCode is turned into a string, for example 42 becomes "42". On
            // failure it stays as "".
            versionCode = Integer.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode).toString();
        } catch (Exception unused2) {
        }
        // The defaults are "not set" for the name and "prod" for the type.
        String appName = properties.getProperty("appname", "not set");
        String appType = properties.getProperty("apptype", "prod");
        String partnerId = null;
        try {
            // android.os.SystemProperties is reached by reflection through its get(String) method.
            // If that fails, the stack trace is printed and partnerId stays null, which skips the
            // partner check.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            if (method != null) {
                partnerId = (String) method.invoke(null, "ro.csc.oath.partnerid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the app as a partner app when the device's partner list names this app's category.
        if (!Utils.isNullOrEmpty(partnerId) && !partnerId.equalsIgnoreCase("none")) {
            // The value is split on ';' and each part is lower-cased, so "News;Sports" becomes
            // [news, sports]. A value of "none" in any case was already ruled out.
            String[] split = partnerId.split(";");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < split.length; i++) {
                arrayList.add(split[i].toLowerCase());
            }
            String packageName = "";
            try {
                packageName = this.context.getPackageName();
            } catch (Throwable unused3) {
            }
            if (packageName == null) {
                packageName = "";
            }
            // Each of four package names is paired with one category. The flag is set only when
            // this app's package matches one of them and its paired category is in the list.
            if ((packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.finance") && arrayList.contains("finance")) || ((packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.yahoo") && arrayList.contains("news")) || ((packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.sportacular") && arrayList.contains("sports")) || (packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.weather") && arrayList.contains("weather"))))) {
                partnerApp = true;
            }
        }
        // The package name is read again for AppData, and a null result or a failed read becomes
        // "".
        String currentPackage = "";
        try {
            currentPackage = this.context.getPackageName();
        } catch (Throwable unused4) {
        }
        if (currentPackage == null) {
            currentPackage = "";
        }
        this.eventSink = new AppData(appName, property, versionCode, appType, partnerApp, currentPackage);
        // initialize() is called only after eventSink has been assigned.
        initialize();
    }
}
