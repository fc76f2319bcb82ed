/*
 * A plain holder of text fields for one report, filled through its Builder. newBuilder records the
 * exception's class name, message and stack trace at once. addCrashContext, addPackageInfo and
 * addLogCat each fill more fields, and any field never set stays null. The builder writes into the
 * same info object it exposes, so callers read builder.info after the add calls; there is no
 * separate build step.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;

/** The fields of one crash report, before they become a form. */
public final class YCrashReportInfo {
    /** How many logcat lines a fatal report takes when logcat is included. */
    public static final int LOGCAT_TAIL_LINES = 200;

    public String exceptionName;
    public String exceptionMessage;
    public String stackTrace;
    public String severityName;
    public String sessionId;
    /**
     * The uncaught and handled flags are kept as text, like every field here except
     * webViewPackageInfo.
     */
    public String uncaught;
    public String handled;
    public String threadDetails;
    public String logFile;
    public String logCat;
    public String configurationDetails;
    public String googlePlayServicesAvailability;
    public String osBuildDetails;
    public String buildConfigDetails;
    public String displayDetails;
    public String environmentDetails;
    /**
     * YCrashReportBuilder sends this through its toString, as JSON text.
     */
    public JSONArray webViewPackageInfo;
    public String systemFeatureDetails;
    public String systemSettingDetails;
    public String packageName;
    public String versionName;
    public String versionCode;
    /**
     * Set only by addCrashContext, as key=value lines.
     */
    public String contextDetails;

    public static Builder newBuilder(Application app, Throwable throwable) {
        return new Builder(app, throwable);
    }

    public static final class Builder {
        public final Context context;
        /**
         * Made together with the builder; every add method writes straight into this one object.
         */
        public final YCrashReportInfo info = new YCrashReportInfo();

        Builder(Application app, Throwable throwable) {
            context = app;
            // A null throwable leaves exceptionName, exceptionMessage and stackTrace null.
            if (throwable != null) {
                info.exceptionName = throwable.getClass().getName();
                info.exceptionMessage = throwable.getMessage();
                // Log.getStackTraceString includes the cause chain. It returns an empty string
                // when that chain contains an UnknownHostException.
                info.stackTrace = Log.getStackTraceString(throwable);
            }
        }

        /** The context fields at report time; nothing when the context could not be read. */
        public void addCrashContext(YCrashContext.ContextSnapshot snapshot) {
            // Returning early leaves contextDetails unchanged, which is null unless it was set
            // before.
            if (snapshot == null) return;
            StringBuilder text = new StringBuilder();
            // Values are appended as they are, so a null field shows as the word null; for
            // example, a missing operator gives the line operatorName=null.
            text.append("installer=").append(snapshot.installerPackageName).append('\n')
                    .append("instantApp=").append(snapshot.instantApp).append('\n')
                    .append("pid=").append(snapshot.pid).append('\n')
                    .append("releaseName=").append(snapshot.releaseName).append('\n')
                    .append("timestamp=").append(snapshot.timestampMillis).append('\n')
                    .append("appState=").append(snapshot.appState).append('\n')
                    .append("operatorName=").append(snapshot.operatorName).append('\n')
                    .append("locale=").append(snapshot.locale).append('\n')
                    .append("orientation=").append(snapshot.orientation).append('\n')
                    .append("availableMemory=").append(snapshot.availableMemory).append('\n')
                    .append("totalMemory=").append(snapshot.totalMemory).append('\n')
                    .append("availableStorage=").append(snapshot.availableStorage).append('\n')
                    .append("totalStorage=").append(snapshot.totalStorage).append('\n')
                    .append("availableBattery=").append(snapshot.availableBattery).append('\n')
                    .append("totalBattery=").append(snapshot.totalBattery).append('\n')
                    .append("uptime=").append(snapshot.uptime).append('\n')
                    .append("connectivityState=").append(snapshot.connectivityState).append('\n')
                    .append("connectivityType=").append(snapshot.connectivityType).append('\n')
                    .append("username=").append(snapshot.username).append('\n');
            // Entries are read as raw Map.Entry, and keys and values print through their toString.
            // A tag with key k and value v becomes the line tag.k=v, in the map's own iteration
            // order.
            for (Object entry : snapshot.tags.entrySet()) {
                Map.Entry tag = (Map.Entry) entry;
                text.append("tag.").append(tag.getKey()).append('=').append(tag.getValue()).append('\n');
            }
            info.contextDetails = text.toString();
        }

        public void addPackageInfo(PackageInfo packageInfo) {
            // A null PackageInfo leaves packageName, versionName and versionCode null.
            if (packageInfo == null) return;
            info.packageName = packageInfo.packageName;
            info.versionName = packageInfo.versionName;
            // The int version code becomes text; for example, 42 becomes "42".
            info.versionCode = String.valueOf(packageInfo.versionCode);
        }

        /** The last lines of this process's logcat; a negative count takes none. */
        public void addLogCat(int lines) {
            // Only a negative count skips logcat. LOGCAT_TAIL_LINES, 200, is the count meant for
            // fatal reports.
            if (lines < 0) return;
            try {
                // Runs logcat once. -d dumps and exits instead of following, -t keeps the last
                // given number of lines, and --pid keeps only this process's lines.
                Process process = Runtime.getRuntime().exec(new String[]{
                        "logcat", "-d", "-t", String.valueOf(lines), "--pid", String.valueOf(android.os.Process.myPid())});
                StringBuilder text = new StringBuilder();
                // Reads until end of stream, which comes once logcat closes its output after the
                // dump.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) text.append(line).append('\n');
                }
                info.logCat = text.toString();
            } catch (IOException | RuntimeException e) {
                // If starting or reading logcat fails, logCat becomes null, which also clears any
                // earlier value.
                info.logCat = null;
            }
        }
    }
}
