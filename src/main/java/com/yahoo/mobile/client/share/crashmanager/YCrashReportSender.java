/*
 * Saves crash and handled-exception reports as files in a report directory and uploads them one at
 * a time by HTTP POST. handleException gathers device and app details into a YCrashReportInfo, has
 * the report builder turn them into a multipart form, and saveReport writes that form to a temp
 * file, which is then renamed to a timestamped name that carries the severity level. Each upload
 * runnable runs on a single-thread scheduler. It picks a report with findReportToSend, spaces
 * posts by retryDelayMs from a persisted LastReportSentTime, posts through postData, and then
 * deletes, keeps or backs off according to the status code. Per-day sent counts for fatal and
 * non-fatal reports, kept in SharedPreferences, cap both queueing and sending.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.doubleplay.inject.DetailCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ConfigurationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DisplayCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.SettingsCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ThreadCollector;
import com.yahoo.mobile.client.crashmanager.collectors.WebViewCollector;
import com.yahoo.mobile.client.crashmanager.utils.IOUtil;
import com.yahoo.mobile.client.crashmanager.utils.Logger;
import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * I send crash reports.
 */
public final class YCrashReportSender {
    /**
     * Set as the TrafficStats tag on the upload thread so its network traffic is counted under
     * this tag; the constructor logs it in hex.
     */
    private static final int THREAD_STATS_TAG = 0x59434D;
    /**
     * Starting gap between uploads; a 2xx or 4xx response resets retryDelayMs to this value.
     */
    private static final long INITIAL_RETRY_DELAY_MS = 10000;
    /**
     * Gap used after a 429 response, replacing whatever backoff was in effect.
     */
    private static final long RATE_LIMITED_RETRY_DELAY_MS = 60*1000;
    /**
     * Upper bound for the 1.5x backoff: from 10 s it grows 15 s, 22.5 s, 33.75 s, and so on, and
     * the 15th failure in a row is the first to hit the cap.
     */
    private static final long MAX_RETRY_DELAY_MS = 60*60*1000;
    /**
     * rateLimitHits saturates at this value; a fatal report is kept for another try only while the
     * hit count is below it.
     */
    private static final int MAX_RATE_LIMIT_RETRIES = 3;
    /**
     * Compared against getReportSentCount separately for fatal and non-fatal reports, both when
     * queueing a new report and when choosing one to send.
     */
    private static final int MAX_REPORTS_PER_DAY = 100;
    /**
     * Used for both the connect and read timeouts, cast to int for HttpURLConnection.
     */
    private static final long SEND_POST_TIMEOUT_MS = 20000;

    @NonNull public final Application application;
    @NonNull public final File reportDir;
    /**
     * Runs every upload runnable; being single-threaded, uploads never overlap, and retryDelayMs
     * and rateLimitHits, which only the runnable touches, stay on this thread.
     */
    @NonNull public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Guards uploadTask, which scheduleSend and the fatal path of handleException both read and
     * replace.
     */
    @NonNull public final Object scheduleLock = new Object();
    /**
     * Most recently scheduled upload; null until the first scheduleSend, and cancelled without
     * interruption when a fatal report is handled.
     */
    @Nullable public ScheduledFuture uploadTask;
    @NonNull public final URL crashesUrl;
    @NonNull public final URL exceptionsUrl;
    /**
     * Runs non-fatal exception handlers one at a time in submission order, off the caller's
     * thread.
     */
    @NonNull public final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Current spacing between posts in milliseconds; not persisted, so each process starts again
     * at the initial value.
     */
    public long retryDelayMs = INITIAL_RETRY_DELAY_MS;
    /**
     * Count of 429 responses since the last 2xx or 4xx response.
     */
    public int rateLimitHits = 0;
    public boolean initialized = false;
    /** Whether the last run ended in an uncaught exception; known once readyLatch is open. */
    public volatile boolean crashedOnLastLoad = false;
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public boolean closed = false;
    @NonNull public final Object pendingLock = new Object();
    /**
     * When true, new reports are saved unapproved, and findReportToSend only offers files whose
     * executable flag is set.
     */
    public final boolean requireApproval;
    public final @NonNull YCrashReportBuilder reportBuilder;
    /**
     * Serializes saving and pruning of reports between the fatal path on the caller's thread and
     * the non-fatal path on sendExecutor.
     */
    @NonNull public final Object saveLock = new Object();

    /**
     * Copies the frozen config; either URL being null throws NullPointerException before
     * requireApproval and the builder are assigned.
     */
    public YCrashReportSender(@NonNull final Application application, @NonNull final YCrashManagerConfig.FrozenConfig config, @NonNull final YCrashReportBuilder builder) {
        this.application = application;
        reportDir = config.reportDir;
        crashesUrl = config.crashesURL();
        exceptionsUrl = config.exceptionsURL();
        if (crashesUrl == null) throw new NullPointerException("crashesURL is null");
        if (exceptionsUrl == null) throw new NullPointerException("exceptionsURL is null");
        requireApproval = config.requireReportApproval;
        reportBuilder = builder;
        Logger.log(new Object[]{THREAD_STATS_TAG}, android.util.Log.INFO, "THREAD_STATS_TAG %x");
    }

    /**
     * Returns the first listed report whose severity class is still under today's quota, so a
     * non-fatal report can be picked while the fatal quota is used up. With approval required,
     * only executable files qualify. Null means nothing can be sent now.
     */
    @Nullable
    public static String findReportToSend(YCrashReportSender yCrashReportSender) {
        final File dir = yCrashReportSender.reportDir;
        String[] names = YCrashReportUtil.listReports(dir, true);
        if (yCrashReportSender.requireApproval) {
            final List<String> approved = new ArrayList<>(names.length);
            for (final String name : names) {
                final File file = new File(dir, name);
                // The executable flag serves as the approval mark that writeReportFile sets
                // through YCrashReportUtil.setApproval.
                if (file.canExecute()) {
                    approved.add(name);
                }
            }
            names = approved.toArray(new String[approved.size()]);
        }
        for (final String name : names) {
            if (YCrashReportUtil.getReportSentCount(yCrashReportSender.application, YCrashReportUtil.reportSeverity(name) == YCrashSeverity.FATAL) < MAX_REPORTS_PER_DAY) {
                return name;
            }
        }
        return null;
    }

    /**
     * Creates or deletes the marker file for an uncaught exception and
     * returns whether it existed before.
     */
    public final boolean checkAndSetHadUncaughtException(final boolean hadUncaughtException) {
        // Example: passing true when the file is absent creates it and returns false; passing
        // false when it exists deletes it and returns true. A failed create or delete is only
        // logged, and the result still reflects the state before the call.
        final File file = new File(reportDir, "HadUncaughtException");
        final boolean exists = file.exists();
        if (hadUncaughtException && !exists) {
            try {
                if (!file.createNewFile()) {
                    Logger.log(new Object[]{file}, android.util.Log.WARN, "Creating %s failed");
                }
            }
            catch (final IOException e) {
                Logger.logError(e, "in YCrashReportUtil.checkAndSetHadUncaughtException");
            }
        }
        else if (exists && !hadUncaughtException && !file.delete()) {
            Logger.log(new Object[]{file}, android.util.Log.WARN, "Deleting %s failed");
        }
        return exists;
    }

    public final boolean deleteReport(@NonNull final String name) {
        Logger.log(new Object[]{name}, android.util.Log.INFO, "Deleting %s");
        // Returns the result of the file deletion; report names are resolved relative to
        // reportDir.
        return YCrashReportUtil.deleteFile(new File(reportDir, name));
    }

    /**
     * Keeps one counter per severity class, tagged with the day it belongs to, so the count
     * restarts whenever the day changes.
     */
    public final void incrementSentCount(@NonNull final String name) {
        final boolean fatal = YCrashReportUtil.reportSeverity(name) == YCrashSeverity.FATAL;
        final String countPref = fatal ? "FatalReportSentCount" : "NonFatalReportSentCount";
        final String epochPref = fatal ? "FatalReportSentEpoch" : "NonFatalReportSentEpoch";
        final SharedPreferences preferences = application.getSharedPreferences("YCrashManagerPrefs", Context.MODE_PRIVATE);
        final long epoch = preferences.getLong(epochPref, 0);
        // Whole days since the Unix epoch in UTC: milliseconds divided by 86,400,000.
        final long today = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
        // Example: a stored epoch of yesterday with a count of 40 yields 0 here, so today's count
        // is written as 1.
        final int count = epoch != today ? 0 : preferences.getInt(countPref, 0);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(countPref, count + 1);
        editor.putLong(epochPref, today);
        // commit writes synchronously, so the new count is on disk before the upload runnable goes
        // on.
        editor.commit();
    }

    /**
     * Renders a saved report as its title, details and footer separated by blank lines; returns
     * null if the file is missing or cannot be parsed.
     */
    @Nullable
    public final String prettyReport(@NonNull final String name) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(reportDir, name));
        } catch (final FileNotFoundException ignored) {}
        if (fileInputStream == null) return null;

        try (DataInputStream dataInputStream = new DataInputStream(fileInputStream)) {
            // Skips the body length that writeReportFile stores first; only the content type is
            // needed to parse the body.
            dataInputStream.readInt();
            final String contentType = dataInputStream.readUTF();
            final YCrashReportReader yCrashReportReader = new YCrashReportReader(dataInputStream, contentType);
            return
                    yCrashReportReader.title + "\n\n" +
                    yCrashReportReader.details + "\n\n" +
                    yCrashReportReader.footer + "\n"
                    ;
        } catch (final IOException e) {
            Logger.logError(e, "in YCrashReportSender.prettyReport(\"%s\")", name);
        } finally {
            IOUtil.closeQuietly(fileInputStream);
        }

        return null;
    }

    /**
     * Fatal reports are built and saved on the calling thread, after any pending upload is
     * cancelled, so they are on disk before the caller continues. Non-fatal reports are queued on
     * sendExecutor and trigger an immediate upload attempt.
     */
    public final void handleException(@Nullable final Throwable t, final @NonNull YCrashSeverity level, @Nullable final Thread thread) {
        final boolean fatal = level.isFatal();
        final Runnable exceptionHandler = new Runnable() {
            @Override
            public void run() {
                // Drops reports the callback calls redundant and reports past the daily quota,
                // before any costly collection starts.
                if (!shouldQueueReport(t, level)) return;
                final YCrashContext crashContext = reportBuilder.crashContext;
                final YCrashContext.ContextSnapshot snapshot;
                // Copies the shared crash context under its own lock so later collection works on
                // a stable snapshot; with no buffer the snapshot is null.
                synchronized (crashContext) {
                    if (crashContext.buffer == null) {
                        snapshot = null;
                    }
                    else {
                        snapshot = new YCrashContext.ContextSnapshot(crashContext);
                    }
                }
                final String sessionId = reportBuilder.sessionId.toString();
                final PackageInfo packageInfo = reportBuilder.packageInfo;
                final Application app = reportBuilder.application;
                final YCrashReportInfo yCrashReportInfo;
                if (level == YCrashSeverity.FATAL) {
                    final YCrashReportInfo.Builder infoBuilder = YCrashReportInfo.newBuilder(app, t);
                    final Context context = infoBuilder.context;
                    boolean uncaught;
                    // An explicit thread means the caller is an uncaught-exception handler;
                    // otherwise the app callback decides, and a callback that throws counts as not
                    // uncaught.
                    if (thread != null) {
                        uncaught = true;
                    }
                    else {
                        final YCrashManagerCallback callback = YCrashManager.getCallback();
                        uncaught = false;
                        if (t != null && callback != null) {
                            try {
                                uncaught = callback.isUncaughtException(t);
                            }
                            catch (final RuntimeException e) {
                                Logger.logError(e, "in YCrashManagerCallback.isUncaughtException");
                                uncaught = false;
                            }
                        }
                    }
                    // Stored as the string "true" or left null, never "false".
                    infoBuilder.info.uncaught = uncaught ? "true" : null;
                    yCrashReportInfo = infoBuilder.info;
                    yCrashReportInfo.severityName = level.levelName();
                    yCrashReportInfo.sessionId = sessionId;
                    infoBuilder.addCrashContext(snapshot);
                    infoBuilder.addPackageInfo(packageInfo);

                    String threadDetails;
                    // Each collector below is wrapped on its own, so one failing collector leaves
                    // only its field null and the rest of the report is still built.
                    try {
                        threadDetails = ThreadCollector.collect(thread);
                    }
                    catch (final RuntimeException e) {
                        Logger.logError(e, "in YCrashReportInfo.getThreadDetails");
                        threadDetails = null;
                    }
                    yCrashReportInfo.threadDetails = threadDetails;

                    String logFile;
                    try {
                        logFile = LogFileCollector.collect(context);
                    }
                    catch (final RuntimeException e) {
                        Logger.logError(e, "in YCrashReportInfo.getLogFile");
                        logFile = null;
                    }
                    yCrashReportInfo.logFile = logFile;

                    final YCrashManagerConfig.FrozenConfig config = reportBuilder.config;
                    // Passes -1 in place of the tail line count when logcat collection is
                    // disabled.
                    infoBuilder.addLogCat(config.includeLogCat ? YCrashReportInfo.LOGCAT_TAIL_LINES : -1);

                    final boolean includeLocaleName = config.includeLocaleName;
                    String configurationDetails;
                    try {
                        try {
                            configurationDetails = new ConfigurationCollector().collect(context.getResources().getConfiguration(), includeLocaleName);
                        }
                        catch (final RuntimeException e) {
                            Logger.logError(e, "while collecting configuration for %s", context.getPackageName());
                            configurationDetails = "Couldn't retrieve crash config";
                        }
                    }
                    catch (final RuntimeException e) {
                        Logger.logError(e, "in YCrashReportInfo.getConfigurationDetails");
                        configurationDetails = null;
                    }
                    yCrashReportInfo.configurationDetails = configurationDetails;

                    String playServicesAvailability;
                    try {
                        // Stores the numeric result code from Google Play services as a decimal
                        // string.
                        playServicesAvailability = String.valueOf(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context));
                    }
                    catch (final RuntimeException e) {
                        Logger.logError(e, "in YCrashReportInfo.getGooglePlayServicesAvailability");
                        playServicesAvailability = null;
                    }
                    yCrashReportInfo.googlePlayServicesAvailability = playServicesAvailability;

                    String osBuildDetails;
                    try {
                        // Concatenates the fields of Build with those of Build.VERSION, the latter
                        // under the VERSION prefix.
                        osBuildDetails = DetailCollector.classFields(Build.class, "")
                                + DetailCollector.classFields(Build.VERSION.class, "VERSION");
                    }
                    catch (final RuntimeException e) {
                        Logger.logError(e, "in YCrashReportInfo.getOsBuildDetails");
                        osBuildDetails = null;
                    }
                    yCrashReportInfo.osBuildDetails = osBuildDetails;

                    final String[] buildConfigPackages = config.includeBuildConfigDetails;
                    // For each configured package, the package's BuildConfig class is loaded by
                    // name and its fields are appended under a "package:" heading, with a newline
                    // before every section after the first.
                    if (buildConfigPackages.length > 0) {
                        final StringBuilder builder = new StringBuilder();
                        for (final String packageName : buildConfigPackages) {
                            final String className = packageName + ".BuildConfig";
                            try {
                                if (builder.length() > 0) {
                                    builder.append('\n');
                                }
                                builder.append(packageName);
                                builder.append(":\n");
                                builder.append(DetailCollector.classFields(Class.forName(className), ""));
                            }
                            catch (final ClassNotFoundException | RuntimeException e) {
                                builder.append('(');
                                builder.append(e);
                                builder.append(")\n");
                                Logger.logError(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", className);
                            }
                        }
                        yCrashReportInfo.buildConfigDetails = builder.toString();
                    }

                    if (config.includeDisplayDetails) {
                        String displayDetails;
                        try {
                            displayDetails = DisplayCollector.collect(context);
                        }
                        catch (final RuntimeException e) {
                            Logger.logError(e, "in YCrashReportInfo.getDisplayDetails");
                            displayDetails = null;
                        }
                        yCrashReportInfo.displayDetails = displayDetails;
                    }

                    if (config.includeEnvironmentDetails) {
                        String environmentDetails;
                        try {
                            environmentDetails = DetailCollector.environmentDetails();
                        }
                        catch (final RuntimeException e) {
                            Logger.logError(e, "in YCrashReportInfo.getEnvironmentDetails");
                            environmentDetails = null;
                        }
                        yCrashReportInfo.environmentDetails = environmentDetails;
                    }

                    if (config.includeWebViewPackageInfo) {
                        JSONArray webViewPackageInfo;
                        try {
                            webViewPackageInfo = WebViewCollector.collect(context);
                        }
                        catch (final JSONException | RuntimeException e) {
                            Logger.logError(e, "in YCrashReportInfo.getWebViewPackageInfo");
                            webViewPackageInfo = null;
                        }
                        yCrashReportInfo.webViewPackageInfo = webViewPackageInfo;
                    }

                    if (config.includeSystemFeatureDetails) {
                        String systemFeatureDetails;
                        try {
                            systemFeatureDetails = coil.size.j.v(context);
                        }
                        catch (final RuntimeException e) {
                            Logger.logError(e, "in YCrashReportInfo.getSystemFeatureDetails");
                            systemFeatureDetails = null;
                        }
                        yCrashReportInfo.systemFeatureDetails = systemFeatureDetails;
                    }

                    // Sections are always written in the order System, Secure, Global; each ends
                    // in a blank line, and trim removes the trailing blank lines from the last
                    // one.
                    if (!config.includeSystemSettings.isEmpty()) {
                        final AbstractCollection systemSettings = config.includeSystemSettings;
                        String systemSettingDetails;
                        try {
                            final StringBuilder builder = new StringBuilder();
                            if (systemSettings.contains(SystemSetting.SYSTEM)) {
                                builder.append("System:\n");
                                builder.append(SettingsCollector.systemSettings(context));
                                builder.append("\n\n");
                            }
                            if (systemSettings.contains(SystemSetting.SECURE)) {
                                // Only this one key is read from the secure settings table.
                                final String[] secureKeys = {"ANDROID_ID"};
                                builder.append("Secure:\n");
                                builder.append(SettingsCollector.secureSettings(context, secureKeys));
                                builder.append("\n\n");
                            }
                            if (systemSettings.contains(SystemSetting.GLOBAL)) {
                                builder.append("Global:\n");
                                builder.append(SettingsCollector.globalSettings(context));
                                builder.append("\n\n");
                            }
                            systemSettingDetails = builder.toString().trim();
                        }
                        catch (final RuntimeException e) {
                            Logger.logError(e, "in YCrashReportInfo.getSystemSettingDetails");
                            systemSettingDetails = null;
                        }
                        yCrashReportInfo.systemSettingDetails = systemSettingDetails;
                    }
                }
                else {
                    // Handled reports carry only the exception, context snapshot and package info,
                    // and are flagged handled; none of the device collectors run.
                    final YCrashReportInfo.Builder infoBuilder = YCrashReportInfo.newBuilder(app, t);
                    yCrashReportInfo = infoBuilder.info;
                    yCrashReportInfo.handled = "true";
                    yCrashReportInfo.severityName = level.levelName();
                    yCrashReportInfo.sessionId = sessionId;
                    infoBuilder.addCrashContext(snapshot);
                    infoBuilder.addPackageInfo(packageInfo);
                }
                MultipartForm multipartForm = null;
                try {
                    // A failure while building the form leaves it null, and the handler then
                    // returns without saving anything.
                    multipartForm = reportBuilder.buildForm(yCrashReportInfo, snapshot, null);
                }
                catch (final RuntimeException e) {
                    Logger.logError(e, "in YCrashReportBuilder._buildForm");
                }
                if (multipartForm == null) return;
                synchronized (saveLock) {
                    final boolean saved = saveReport(multipartForm, level);
                    // Old reports are pruned only after a successful save, inside the same lock so
                    // two handlers never prune while the other is writing.
                    if (saved) YCrashReportUtil.deleteOldReports(reportDir);
                }
                // Fatal reports are not scheduled here; they wait for a later scheduleSend.
                if (!fatal) scheduleSend(0);
            }
        };
        if (fatal) {
            synchronized (scheduleLock) {
                // false lets an upload already in progress finish; only a pending run is
                // cancelled.
                if (uploadTask != null) uploadTask.cancel(false);
            }
            exceptionHandler.run();
        }
        else {
            sendExecutor.submit(exceptionHandler);
        }
    }

    public final File renameReport(final File reportFile, @NonNull final YCrashSeverity level) throws IOException {
        // Example: at time 123456 ms with a level value L the name becomes "123456-L.ycmreport";
        // reportSeverity later reads the severity back from this name.
        final String fileName =
                String.valueOf(new GregorianCalendar().getTimeInMillis()) +
                "-" + level.level() +
                ".ycmreport";
        final File newFile = new File(reportDir, fileName);
        if (!reportFile.renameTo(newFile)) throw new IOException("Renaming " + reportFile + " to " + newFile + " failed");
        return newFile;
    }

    /**
     * Saves a report to disk. Any I/O errors will be handled: the report
     * will simply not be saved.
     */
    public final boolean saveReport(@NonNull final MultipartForm body, @NonNull final YCrashSeverity level) {
        // reportFile stays set until the rename succeeds, so the finally block removes a
        // temp file that could not be renamed; writeReportFile removes its own file when it fails.
        File reportFile = null;
        try {
            reportFile = writeReportFile(body);
            final File newFile = renameReport(reportFile, level);
            reportFile = null;
            Logger.log(new Object[]{newFile, newFile.length()}, android.util.Log.INFO, "Wrote %s (%s bytes)");
            // True only after the rename, so a report that exists under a .ycmreport name is
            // always complete.
            return true;
        }
        catch (final IOException e) {
            Logger.logError(e, "in YCrashReportSender.saveReport");
        }
        finally {
            if (reportFile != null) reportFile.delete();
        }
        return false;
    }

    /**
     * Writes the layout that prettyReport and the upload runnable read back: an int body length, a
     * modified-UTF-8 content type, then the raw body bytes. Returns the temp file already marked
     * with its approval state.
     */
    public final File writeReportFile(@NonNull final MultipartForm body) throws IOException {
        File reportFile;
        try {
            reportFile = File.createTempFile(YCrashReportUtil.reportPrefix, ".ytmp", reportDir);
        }
        catch (final IOException e) {
            Logger.logError(e, "in YCrashReportUtil.createReportTempFile");
            reportFile = null;
        }

        // If creating the temp file failed, reportFile is null here and an IOException is thrown,
        // which saveReport treats like any other I/O failure.
        if (reportFile == null) throw new IOException("Creating temp report file failed");
        final OutputStream fileOutputStream = new FileOutputStream(reportFile);
        // Closing the DataOutputStream also closes the underlying file stream; on a write error
        // the partial file is deleted before the exception is rethrown.
        try (DataOutputStream outputStream = new DataOutputStream(fileOutputStream)) {
            final ByteArrayOutputStream byteArrayOutputStream = body.bodyStream;
            // The form is finished first, so the stored int is the whole body's size. This stored
            // value later becomes the fixed Content-Length of the POST.
            body.finish();
            outputStream.writeInt(byteArrayOutputStream.size());
            outputStream.writeUTF("multipart/form-data; boundary=" + body.boundary);
            byteArrayOutputStream.writeTo(outputStream);
        }
        catch (final IOException e) {
            reportFile.delete();
            throw e;
        }

        if (requireApproval) {
            // A report that cannot be marked unapproved is deleted rather than kept, so it can
            // never be sent without approval.
            if (!YCrashReportUtil.setApproval(reportFile, false)) {
                reportFile.delete();
                throw new IOException("Setting " + reportFile + " to not approved failed");
            }
        }
        else {
            YCrashReportUtil.setApproval(reportFile, true);
        }

        return reportFile;
    }

    /**
     * Returns false for a report the callback marks redundant or once today's count for its
     * severity class has reached the daily limit. A callback that throws is logged, and the check
     * goes on to the quota.
     */
    public final boolean shouldQueueReport(@Nullable final Throwable e, @NonNull final YCrashSeverity level) {
        final YCrashManagerCallback callback = YCrashManager.getCallback();
        if (e != null && callback != null) {
            try {
                if (callback.isRedundantException(e, level)) {
                    Logger.log(new Object[]{level.levelName()}, android.util.Log.INFO, "Not queueing %s report - YCrashManagerCallback.isRedundantException returned true");
                    return false;
                }
            }
            catch (final RuntimeException ex) {
                Logger.logError(ex, "in YCrashManagerCallback.isRedundantException");
            }
        }
        final int sentCount = YCrashReportUtil.getReportSentCount(application, level == YCrashSeverity.FATAL);
        if (sentCount >= MAX_REPORTS_PER_DAY) {
            Logger.log(new Object[]{level.levelName()}, android.util.Log.INFO, "Not queueing %s report - maximum per day reached");
            return false;
        }
        return true;
    }

    /**
     * Schedules one upload attempt after delayMs. Each run posts at most one report and then
     * schedules the next run itself, so the chain continues until findReportToSend finds nothing.
     */
    public final void scheduleSend(final long delayMs) {
        final Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
                final String nextReport = findReportToSend(YCrashReportSender.this);
                // No sendable report ends the chain until another scheduleSend call.
                if (nextReport == null) return;
                long delayTillNextSend;
                final long noSendBefore = retryDelayMs;
                final long lastReportSentTime = application.getSharedPreferences("YCrashManagerPrefs", Context.MODE_PRIVATE).getLong("LastReportSentTime", 0);
                // Spacing is measured from the persisted time of the last attempt, so it holds
                // across process restarts.
                final long sleptTime = System.currentTimeMillis() - lastReportSentTime;
                if (sleptTime >= noSendBefore) {
                    delayTillNextSend = 0;
                }
                else {
                    // Example: retryDelayMs is 10000 and the last attempt was 4000 ms ago, so the
                    // run posts nothing and reschedules itself 6000 ms later.
                    delayTillNextSend = noSendBefore - sleptTime;
                }
                if (delayTillNextSend == 0) {
                    final SharedPreferences.Editor editor = application.getSharedPreferences("YCrashManagerPrefs", Context.MODE_PRIVATE).edit();
                    // The attempt time is recorded before posting, so failed attempts also space
                    // out the next one.
                    editor.putLong("LastReportSentTime", System.currentTimeMillis());
                    editor.commit();
                    Logger.log(new Object[]{nextReport}, android.util.Log.INFO, "Uploading %s");
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(new File(reportDir, nextReport));
                    } catch (final FileNotFoundException ignored) {}
                    if (fileInputStream != null) {
                        try (DataInputStream dataInputStream = new DataInputStream(fileInputStream)) {
                            // The stored length becomes the fixed Content-Length; after these two
                            // reads the stream sits at the start of the body.
                            final int contentLength = dataInputStream.readInt();
                            final String contentType = dataInputStream.readUTF();
                            final boolean fatal = YCrashReportUtil.reportSeverity(nextReport) == YCrashSeverity.FATAL;
                            // The severity encoded in the file name selects which of the two
                            // endpoints receives the report.
                            final URL url = fatal ? crashesUrl : exceptionsUrl;
                            final Response response = postData(url, contentLength, contentType, dataInputStream);
                            Logger.log(new Object[]{nextReport, response.statusCode, response.body}, android.util.Log.INFO, "Upload %s code=%s response=%s");
                            // On 429 a non-fatal report is deleted at once. A fatal report is kept
                            // until the third 429 in a row, and on that one it is deleted. In
                            // neither case is the sent count incremented.
                            if (response.statusCode == 429) {
                                retryDelayMs = RATE_LIMITED_RETRY_DELAY_MS;
                                rateLimitHits++;
                                if (rateLimitHits >= MAX_RATE_LIMIT_RETRIES) {
                                    rateLimitHits = MAX_RATE_LIMIT_RETRIES;
                                }
                                if (fatal && (rateLimitHits < MAX_RATE_LIMIT_RETRIES)) {
                                }
                                else {
                                    deleteReport(nextReport);
                                }
                            }
                            else if (response.statusCode >= 200 && response.statusCode < 300 || response.statusCode >= 400 && response.statusCode < 500) {
                                retryDelayMs = INITIAL_RETRY_DELAY_MS;
                                rateLimitHits = 0;
                                deleteReport(nextReport);
                                incrementSentCount(nextReport);
                            }
                            else {
                                retryDelayMs *= 1.5;
                                if (retryDelayMs > MAX_RETRY_DELAY_MS) retryDelayMs = MAX_RETRY_DELAY_MS;
                            }
                        }
                        catch (final IOException e) {
                            Logger.logError(e, "in YCrashReportSender.sendReport(\"%s\")", nextReport);
                            deleteReport(nextReport);
                        }
                        finally {
                            IOUtil.closeQuietly(fileInputStream);
                        }
                    }
                    final String nextAttempt = findReportToSend(YCrashReportSender.this);
                    // If more work remains, the next run waits the current retryDelayMs even after
                    // a success.
                    if (nextAttempt != null) delayTillNextSend = retryDelayMs;
                }
                if (delayTillNextSend > 0) {
                    final long t = delayTillNextSend / 1000;
                    scheduleSend(delayTillNextSend);
                }
            }
        };
        synchronized(scheduleLock) {
            // A zero-delay request while a task is still pending is dropped, so bursts of
            // immediate requests coalesce. A positive delay always schedules a new task and
            // replaces the reference, without cancelling the earlier one.
            if (uploadTask == null || uploadTask.isDone() || delayMs > 0) {
                uploadTask = scheduler.schedule(uploadRunnable, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Returns the names of listed reports whose executable flag is clear, which are the reports
     * findReportToSend skips when approval is required.
     */
    @NonNull
    public final String[] getUnsentReports() {
        final File dir = reportDir;
        final String[] names = YCrashReportUtil.listReports(dir, true);
        final List<String> unsentNames = new ArrayList<>(names.length);
        for (final String name : names) {
            final File file = new File(dir, name);
            if (!file.canExecute()) {
                unsentNames.add(name);
            }
        }
        return unsentNames.toArray(new String[unsentNames.size()]);
    }

    /**
     * Marks a failure reading the saved report, so postData lets it propagate while it handles
     * output-side failures itself.
     */
    public static class InputStreamException extends IOException {
        public InputStreamException(@NonNull final IOException e) {
            super(e);
        }
    }

    /**
     * Marks a failure writing to the connection; postData turns it into an empty Response with
     * status -1.
     */
    public static class OutputStreamException extends IOException {
        public OutputStreamException(@NonNull final IOException e) {
            super(e);
        }
    }

    /**
     * Copies in 4 KB chunks until read reports end of stream, wrapping each failure in the
     * exception type for its side.
     */
    public static void copyPostData(@NonNull final DataInputStream inputStream, @NonNull final OutputStream outputStream)
            throws InputStreamException, OutputStreamException {
        final byte[] buffer = new byte[4096];
        for (;;) {
            final int n;
            try {
                n = inputStream.read(buffer);
            }
            catch (final IOException e) {
                throw new InputStreamException(e);
            }
            if (n <= 0) break;
            try {
                outputStream.write(buffer, 0, n);
            }
            catch (final IOException e) {
                throw new OutputStreamException(e);
            }
        }
    }

    public static final class Response {
        /**
         * -1 means no HTTP status was obtained; the upload runnable treats it like a server error.
         */
        public int statusCode = -1;
        @Nullable public String body = null;

        /**
         * Upper limit on the number of response body characters kept, enough for logging.
         */
        static final int MAX_CHARS = 500;

        /**
         * getResponseCode may throw, and that propagates to postData. The body comes from the
         * success stream, or from the error stream when the status makes getInputStream throw. At
         * most 500 characters are kept: a 1200-character body keeps its first 500, and an empty
         * one leaves the body null.
         */
        public static Response fromConnection(@NonNull final HttpURLConnection connection) throws IOException {
            final Response response = new Response();
            response.statusCode = connection.getResponseCode();
            InputStream result = null;
            try {
                try {
                    result = connection.getInputStream();
                }
                catch (final IOException e) {
                    result = connection.getErrorStream();
                }
                // If getErrorStream() returned null, the body is empty and the response keeps its
                // status code with a null body.
                if (result == null) return response;
                final InputStreamReader reader = new InputStreamReader(result);
                char[] buffer = new char[MAX_CHARS];
                int offset = 0;
                while (offset < MAX_CHARS) {
                    final int read = reader.read(buffer, offset, MAX_CHARS - offset);
                    if (read <= 0) break;
                    offset += read;
                }
                response.body = offset > 0 ? new String(buffer, 0, offset) : null;
            }
            finally {
                IOUtil.closeQuietly(result);
            }
            return response;
        }
    }

    /**
     * Every failure except reading the input stream is turned into a Response, one with status -1
     * when nothing usable came back, so callers only handle InputStreamException. The connection
     * is always disconnected before returning.
     */
    @NonNull
    public static Response postData(@NonNull URL url, final int contentLength, @NonNull final String contentType, @NonNull final DataInputStream dataInputStream) throws InputStreamException {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        Response response;
        try {
            try {
                //noinspection ConstantConditions
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout((int)SEND_POST_TIMEOUT_MS);
                connection.setReadTimeout((int)SEND_POST_TIMEOUT_MS);
                connection.setRequestProperty("Content-type", contentType);
                connection.setRequestProperty("User-Agent", "YCrashManager-Android/4.8.0");
                connection.setRequestProperty("connection", "close");
                connection.setDoOutput(true);
                // Fixed-length streaming sends Content-Length up front, so the copied body must be
                // exactly contentLength bytes, the size writeReportFile recorded.
                connection.setFixedLengthStreamingMode(contentLength);
                outputStream = connection.getOutputStream();
            }
            catch (final IOException e) {
                Logger.logError(e, "establishing connection in YCrashReportSender.postData");
                response = new Response();
                // Returning from inside the outer try still runs the finally block, which closes
                // any stream and disconnects.
                return response;
            }
            response = null;
            try {
                copyPostData(dataInputStream, outputStream);
            }
            catch (final OutputStreamException e) {
                Logger.logError(e, "in YCrashReportSender.copyPostData");
                response = new Response();
                return response;
            }
            // The output stream is closed before the response is read, which completes the request
            // body; the field is then nulled so the finally block does not close it twice.
            IOUtil.closeQuietly(outputStream);
            outputStream = null;
            try {
                response = Response.fromConnection(connection);
            }
            catch (final IOException e) {
                Logger.logError(e, "in Response.fromConnection");
                response = new Response();
            }
        }
        finally {
            IOUtil.closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
