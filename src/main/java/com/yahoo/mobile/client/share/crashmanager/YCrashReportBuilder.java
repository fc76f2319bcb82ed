/*
 * Holds the parts that stay fixed for one run and turns a YCrashReportInfo into a MultipartForm.
 * The constructor looks up the package info once and draws a random session UUID. buildForm copies
 * the info's fields in a set order. Along the way it adds the app id from the frozen config, the
 * installation id, the current breadcrumb text, and the native report passed in.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;

import java.util.UUID;

import installation.InstallationIds;

/**
 * What every report of this run shares (the app, its package, the session, the configuration,
 * the breadcrumbs and the context), and the form a report is sent as.
 */
public final class YCrashReportBuilder {
    public final Application application;
    public final YCrashManagerConfig.FrozenConfig config;
    public final Breadcrumbs breadcrumbs;
    public final YCrashContext crashContext;
    /**
     * A random UUID drawn once, when the builder is constructed.
     */
    public final UUID sessionId = UUID.randomUUID();
    public final PackageInfo packageInfo;

    public YCrashReportBuilder(Application application, YCrashManagerConfig.FrozenConfig config,
                               Breadcrumbs breadcrumbs, YCrashContext crashContext) {
        this.application = application;
        this.config = config;
        this.breadcrumbs = breadcrumbs;
        this.crashContext = crashContext;
        // The package info is looked up once here, not on every report.
        this.packageInfo = YCrashReportUtil.getPackageInfo(application);
    }

    /** The report as form fields; the native report is added when there is one. */
    public MultipartForm buildForm(YCrashReportInfo info, YCrashContext.ContextSnapshot snapshot, String nativeReport) {
        // YCrashReportReader keeps fields in insertion order, so the order of these addField calls
        // is the order its details text lists them.
        MultipartForm form = new MultipartForm();
        form.addField("appId", config.appId);
        // The installation id is fetched from InstallationIds on every build.
        form.addField("installationId", InstallationIds.get(application));
        form.addField("severity", info.severityName);
        form.addField("sessionId", info.sessionId);
        form.addField("exceptionName", info.exceptionName);
        form.addField("exceptionMessage", info.exceptionMessage);
        form.addField("stackTrace", info.stackTrace);
        form.addField("uncaught", info.uncaught);
        form.addField("handled", info.handled);
        form.addField("packageName", info.packageName);
        form.addField("versionName", info.versionName);
        form.addField("versionCode", info.versionCode);
        form.addField("context", info.contextDetails);
        // Takes the same monitor that Breadcrumbs.toString uses, so the primary and secondary logs
        // are read while no other holder of that lock changes them.
        synchronized (breadcrumbs) {
            form.addField("breadcrumbs", breadcrumbs.toString());
        }
        form.addField("threads", info.threadDetails);
        form.addField("logFile", info.logFile);
        form.addField("logCat", info.logCat);
        form.addField("configuration", info.configurationDetails);
        form.addField("googlePlayServices", info.googlePlayServicesAvailability);
        form.addField("osBuild", info.osBuildDetails);
        form.addField("buildConfig", info.buildConfigDetails);
        form.addField("display", info.displayDetails);
        form.addField("environment", info.environmentDetails);
        // This is the only field that is not a String. It is sent as its JSON text, or as null
        // when absent.
        form.addField("webViewPackages", info.webViewPackageInfo == null ? null : info.webViewPackageInfo.toString());
        form.addField("systemFeatures", info.systemFeatureDetails);
        form.addField("systemSettings", info.systemSettingDetails);
        // Every value, null ones included, is handed to addField; what a null becomes is up to
        // MultipartForm.
        form.addField("native", nativeReport);
        return form;
    }
}
