package com.yahoo.mobile.client.share.crashmanager;

import static android.util.Log.INFO;
import static android.util.Log.WARN;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import embrace.EmbraceProxy;
import installation.InstallationIds;
import logging.CrashLog;
import privacy.PrivacyManager;
import reporting.ReportSenderThread;

/**
 * YCrashManager is used to collect and report various information related to fatal/non-fatal
 * crashes and errors. It can also be used to record other information such as
 * user actions, tags, etc, that will be associated with future crash reports.
 * <p>
 * YCrashManager must be configured by calling <code>{@link #initialize(Application, String)}</code> at application startup.
 * Other <code>initialize</code> methods are available if additional configuration is required.
 * After configured, use the other methods in YCrashManager to record data for future crash reports.
 * <p>
 * When YCrashManager runs as an Embrace wrapper, most calls are forwarded to the Embrace SDK through reflection.
 * </p>
 */
public class YCrashManager {
    /** SDK version number */
    public static final String SDK_VERSION_NUMBER = "4.7.2";
    /** Time when class loaded, as reported by System.currentTimeMillis() */
    public static final long startTime = System.currentTimeMillis();

    public Application app;
    public Breadcrumbs breadcrumbs;
    public YCrashContext metadata;
    public YCrashManagerCallback callback;
    public YCrashManagerConfig.FrozenConfig config;
    public YCrashReportSender reportManager;

    public boolean started;
    public boolean embraceWrapper;

    public static YCrashManager getInstance() { return InstanceHolder.INSTANCE; }

    /**
     * Initialize class after instantiation.
     * @param app This app's executing context; see <code>{@link android.app.Application#onCreate()}</code>
     * @param appId A unique id for this app, used to distinguish crash reports from other, unrelated apps
     * @param config Configuration to use; the default configuration is used when null
     */
    public final synchronized void start2(Application app, String appId, YCrashManagerConfig config) {
        // Once running as an Embrace wrapper, every later init is ignored, so a wrapper can never
        // be turned into a normal YCrashManager.
        if (isEmbraceWrapper()) {
            CrashLog.log("YCrashManager already initialized as Embrace wrapper", WARN);
            return;
        }
        // The wrapper path passes a null app on purpose, so the null check applies only to
        // normal init and the sentinel id goes on to ask Embrace.
        if (app == null && appId != "INIT_AS_EMBRACE_WRAPPER") {
            CrashLog.error("init: app is null");
            return;
        }
        if (CrashLog.isEmpty(appId)) {
            CrashLog.error("init: appId is null or empty");
            return;
        }
        if (config == null) {
            config = YCrashManagerConfig.defaultConfig();
        }
        // A second init never changes the running configuration; it only logs how the new appId or
        // config differs from the first.
        if (hasStarted()) {
            CrashLog.log("init: called more than once (YCrashManager already started)", WARN);
            if (!this.config.appId.equals(appId))
                CrashLog.log("init: with different appId: %s != %s", WARN, this.config.appId, appId);
            if (!this.config.isSameConfig(config))
                CrashLog.log("init: with different YCrashManagerConfig: %s != %s", WARN, this.config.toString(), config.toString());
            return;
        }

        // Asks Embrace through reflection whether it is running; a missing method or any failure
        // in the call counts as not started.
        EmbraceProxy embrace = EmbraceHolder.embrace;
        Method method = embrace.findMethod("isStarted");
        boolean started;
        if (method != null) {
            try {
                started = (Boolean) method.invoke(embrace.instance);
            } catch (IllegalAccessException | InvocationTargetException e) {
                CrashLog.log("%s in isStarted", WARN, e);
                started = false;
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in isStarted");
                started = false;
            }
        } else {
            started = false;
        }
        // The sentinel app id is compared by reference
        if (appId != "INIT_AS_EMBRACE_WRAPPER" && !started) {
            this.app = app;
            // The config is frozen with the appId and files directory before initCrashReporting,
            // which reads this.config and this.app.
            this.config = config.freeze(appId, app.getFilesDir());
            try {
                initCrashReporting();
            } catch (RuntimeException e) {
                // started stays false when setup throws, so a later init can try again; objects
                // already built in initCrashReporting are kept and reused because it only creates
                // the ones still null.
                CrashLog.exception(e, "in initImpl"); return;
            }
            // Set only after crash reporting is in place, so the public calls below never reach a
            // half-built breadcrumbs, metadata or reportManager.
            this.started = true;

            // A failure to register the privacy client is logged but does not undo the start.
            if (this.config.registerPrivacyClient) {
                try {
                    PrivacyClient privacyClient = new PrivacyClient(app);
                    PrivacyManager privacyManager = PrivacyManager.instance;
                    privacyManager.registerClient(privacyClient);
                } catch (RuntimeException e) {
                    CrashLog.exception(e, "in PrivacyManager.registerClient");
                }
            }
        } else if (started) {
            // In wrapper mode app, config and reportManager stay null; every public call must
            // check isEmbraceWrapper before touching them.
            this.started = this.embraceWrapper = true;
            CrashLog.log("YCrashManager initialized as Embrace wrapper", INFO);
        } else {
            CrashLog.error("init: Embrace SDK must be started before initializing YCrashManager as Embrace wrapper");
        }
    }

    public final synchronized boolean isEmbraceWrapper() {
        return embraceWrapper;
    }

    public final synchronized boolean hasStarted() {
        return started;
    }

    public static void initialize(Application app, String appId) {
        getInstance().start2(app, appId, new YCrashManagerConfig());
    }

    /**
     * Set up breadcrumbs, metadata and report handling, install the uncaught exception handler
     * and start sending stored reports.
     */
    public final synchronized void initCrashReporting() {
        // Each part is created only when null, so a retry after a failed start keeps what was
        // built before.
        if (breadcrumbs == null)
            breadcrumbs = new Breadcrumbs();
        if (metadata == null) {
            PackageInfo info = YCrashReportUtil.getPackageInfo(app);
            // versionCode is -1 when package info cannot be read.
            metadata = new YCrashContext(app, config, startTime, info != null ? info.versionCode : -1);
        }
        if (reportManager == null)
            reportManager = new YCrashReportSender(app, config, new YCrashReportBuilder(app, config, breadcrumbs, metadata));
        YCrashReportSender reportManager = this.reportManager;

        // Skip installation when the previous default handler is already one of ours
        UncaughtHandler defaultHandler = new UncaughtHandler(reportManager);
        // Prevents chaining a second handler of ours when the default handler already is one,
        // which would report the same crash twice.
        if (!(defaultHandler.previousHandler instanceof UncaughtHandler))
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

        CrashLog.log("Crash reporting enabled", INFO);
        // Native reporting starts only after breadcrumbs and metadata exist, since it is given
        // their native buffer and store.
        if (config.enableNative &&
                YNativeCrashManager.init(app, config, breadcrumbs.nativeBuffer, metadata.buffer))
            CrashLog.log("Native crash reporting enabled", INFO);

        // Sending stored reports starts last, after the handler and native setup, on its own
        // thread so init does not block on I/O.
        new ReportSenderThread(reportManager).start();
    }

    /**
     * Initialize YCrashManager as an Embrace wrapper (useful when the app already uses Embrace).
     */
    public static void initializeAsEmbraceWrapper() {
        // The app is null on purpose; start2 sees the sentinel id and only checks whether Embrace
        // has started.
        getInstance().start2(null, "INIT_AS_EMBRACE_WRAPPER", new YCrashManagerConfig());
    }

    public static boolean isStartedAsEmbraceWrapper() {
        return getInstance().isEmbraceWrapper();
    }

    public static boolean isStarted() {
        return getInstance().hasStarted();
    }

    public static void initialize(Application app, String appId, boolean enableNative) {
        getInstance().start2(app, appId, new YCrashManagerConfig().setNativeReportingEnabled(enableNative));
    }

    public static void initialize(Application app, String appId, YCrashManagerConfig config) {
        getInstance().start2(app, appId, config);
    }

    public void init(Application app, String appId, YCrashManagerConfig config) {
        start2(app, appId, config);
    }

    public void init(Application app, String appId) {
        start2(app, appId, new YCrashManagerConfig());
    }

    public void init(Application app, String appId, boolean enableNative) {
        start2(app, appId, new YCrashManagerConfig().setNativeReportingEnabled(enableNative));
    }

    /**
     * In wrapper mode the secondaryLog flag is dropped; both kinds of breadcrumb go to Embrace's
     * logBreadcrumb.
     */
    public final synchronized void recordBreadcrumb(String breadcrumb, boolean secondaryLog) {
        if (isEmbraceWrapper()) {
            EmbraceProxy embrace = EmbraceHolder.embrace;
            Method method = embrace.findMethod("logBreadcrumb", String.class);
            if (method != null) {
                try {
                    method.invoke(embrace.instance, breadcrumb);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    CrashLog.log("%s in logBreadcrumb", WARN, e);
                } catch (RuntimeException e) {
                    CrashLog.exception(e, "in logBreadcrumb");
                }
            }
            return;
        }
        if (!hasStarted()) {
            CrashLog.log("leaveBreadcrumb: YCrashManager not started", WARN);
            return;
        }
        if (CrashLog.isEmpty(breadcrumb)) {
            CrashLog.log("leaveBreadcrumb: ignoring empty breadcrumb", INFO);
            return;
        }
        try {
            if (secondaryLog) {
                Breadcrumbs crumbs = breadcrumbs;
                // Locks the Breadcrumbs object as well, since the primary or secondary log and the
                // shared native buffer are changed together.
                synchronized (crumbs) {
                    BreadcrumbWriter.append(crumbs.secondary, crumbs.nativeBuffer, breadcrumb);
                }
            } else {
                Breadcrumbs crumbs = breadcrumbs;
                synchronized (crumbs) {
                    BreadcrumbWriter.append(crumbs.primary, crumbs.nativeBuffer, breadcrumb);
                }
            }
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.leaveBreadcrumbImpl");
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        getInstance().recordBreadcrumb(breadcrumb, false);
    }

    public static void leaveBreadcrumb2(String breadcrumb2) {
        getInstance().recordBreadcrumb(breadcrumb2, true);
    }

    /**
     * In wrapper mode the minimumReportingSeverity filter is not applied; every exception is
     * forwarded with its severity in the "ycm_severity" property.
     */
    public final synchronized void recordException(Throwable throwable, YCrashSeverity severity) {
        if (isEmbraceWrapper()) {
            Map<String, String> crashMap = new HashMap<>(1);
            crashMap.put("ycm_severity", severity.levelName());
            EmbraceProxy embrace = EmbraceHolder.embrace;
            // Uses logHandledException only when Embrace has both the method and its severity
            // class; otherwise falls back to logError with the same map.
            if (embrace.findMethod("logHandledException", Throwable.class, EmbraceProxy.severityClass(), Map.class) != null
                    && EmbraceProxy.severityClass() != null) {
                Method method = embrace.findMethod("logHandledException", Throwable.class, EmbraceProxy.severityClass(), Map.class);
                if (method != null) {
                    try {
                        method.invoke(embrace.instance, throwable, EmbraceProxy.toEmbraceSeverity(severity), crashMap);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        CrashLog.log("%s in logHandledException", WARN, e);
                    } catch (RuntimeException e) {
                        CrashLog.exception(e, "in logHandledException");
                    }
                }
            } else {
                CrashLog.log("Logging handled exception to Embrace via logError", INFO);
                embrace.logError(throwable, crashMap);
            }
            return;
        }
        if (!hasStarted()) {
            CrashLog.log("logException(%s): YCrashManager not started", WARN, severity);
            return;
        }
        // Severities whose level is below the configured minimum are dropped; for example an INFO
        // exception is ignored when the minimum is FATAL.
        if (severity.level() < config.minimumReportingSeverity.level()) {
            CrashLog.log("logException(%s): ignoring due to minimumReportingSeverity=%s", INFO,
                    severity, config.minimumReportingSeverity);
            return;
        }
        try {
            reportManager.handleException(throwable, severity, null);
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.logExceptionImpl");
        }
    }

    /**
     * Write an Exception or Error stack trace into a crash report (YCrashSeverity.Info)
     * @param throwable The Exception or Error to log
     */
    public void handleSilentException(Throwable throwable) {
        recordException(throwable, YCrashSeverity.INFO);
    }

    /**
     * Log an Exception to Embrace or YCM at the specified severity
     * @param throwable The Exception or Error to log
     * @param severity The YCM severity level of this Exception or Error
     */
    public static void logException(Throwable throwable, YCrashSeverity severity) {
        getInstance().recordException(throwable, severity);
    }

    /**
     * Log a fatal (YCrashSeverity.Fatal) Exception to YCrashManager (or Embrace)
     * @param throwable The Exception or Error to log
     */
    public static void logFatalException(Throwable throwable) {
        logException(throwable, YCrashSeverity.FATAL);
    }

    /**
     * Log a non-fatal (YCrashSeverity.Info) Exception to YCrashManager (or Embrace)
     * @param throwable The Exception or Error to log
     */
    public static void logHandledException(Throwable throwable) {
        logException(throwable, YCrashSeverity.INFO);
    }

    /**
     * replace true clears everything first and then writes tags; replace false merges into the
     * existing set. A null map with replace true is how clearTags works.
     */
    public final synchronized void applyTags(Map<String, String> tags, boolean replace) {
        if (isEmbraceWrapper()) {
            if (replace) {
                // Removes every current Embrace property before adding the new ones.
                Set<String> existingKeys = EmbraceHolder.embrace.getProperties().keySet();
                for (String key : existingKeys)
                    EmbraceHolder.embrace.removeProperty(key);
            }
            if (tags == null)
                return;
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Empty keys are skipped. An empty value removes the key when merging; when
                // replacing the key is already gone, so it is just skipped.
                if (CrashLog.isEmpty(key)) continue;
                if (CrashLog.isEmpty(value)) {
                    if (!replace)
                        EmbraceHolder.embrace.removeProperty(key);
                    continue;
                }
                EmbraceHolder.embrace.addProperty(key, value);
            }
            return;
        }
        if (!hasStarted()) {
            CrashLog.log("setTags: YCrashManager not started", WARN);
            return;
        }
        try {
            // Merging adds the new tags over the stored map, so a key present in both takes the
            // new value.
            if (!replace) {
                Map<String, String> existing = metadata.getTags();
                existing.putAll(tags);
                tags = existing;
            }
            // With replace true and a null map, null is handed to setTags as the clear request.
            metadata.setTags(tags);
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.setTagsImpl");
        }
    }

    /**
     * Replace all tags to include with future crash reports.
     * @param tags Additional metadata to include with any future crash reports
     */
    public static void setTags(Map<String, String> tags) {
        getInstance().applyTags(tags, true);
    }

    /**
     * Add or update a single tag to include with future crash reports.
     * @param key The name of this tag, to be incorporated into a crash report
     * @param value A value for this tag
     */
    public static void setTag(String key, String value) {
        Map<String, String> tags = new HashMap<>(1);
        tags.put(key, value);
        getInstance().applyTags(tags, false);
    }

    /**
     * Add or update tags to include with future crash reports, keeping the existing ones.
     * @param tags Additional metadata to include with any future crash reports
     */
    public static void addTags(Map<String, String> tags) {
        getInstance().applyTags(tags, false);
    }

    /**
     * Clear all tags previously set with {@link #setTags} or {@link #setTag}
     */
    public static void clearTags() {
        getInstance().applyTags(null, true);
    }

    /**
     * Get all tags that have been previously set with {@link #setTags} or {@link #setTag}
     */
    public static Map<String, String> getTags() {
        // Returns null when not started or on failure, so callers must handle null.
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            if (ycm.isEmbraceWrapper())
                return EmbraceHolder.embrace.getProperties();

            if (!ycm.hasStarted())
                CrashLog.log("getTags: YCrashManager not started", WARN);
            else try {
                return ycm.metadata.getTags();
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in YCrashManager.getTagsImpl");
            }
            return null;
        }
    }

    /**
     * Set the user's name or other unique identifier of the current user of this application,
     * to be included with crash reports. An empty value clears it.
     * @param username An identifier for the current app user, to be incorporated in crash reports
     */
    public static void setUsername(String username) {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            if (ycm.isEmbraceWrapper()) {
                EmbraceProxy embrace = EmbraceHolder.embrace;
                // An empty or null name clears the Embrace username instead of setting it.
                if (CrashLog.isEmpty(username)) {
                    Method method = embrace.findMethod("clearUsername");
                    if (method != null) {
                        try {
                            method.invoke(embrace.instance);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            CrashLog.log("%s in clearUsername", WARN, e);
                        } catch (RuntimeException e) {
                            CrashLog.exception(e, "in clearUsername");
                        }
                    }
                } else {
                    Method method = embrace.findMethod("setUsername", String.class);
                    if (method != null) {
                        try {
                            method.invoke(embrace.instance, username);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            CrashLog.log("%s in setUsername", WARN, e);
                        } catch (RuntimeException e) {
                            CrashLog.exception(e, "in setUsername");
                        }
                    }
                }
            } else if (!ycm.hasStarted())
                CrashLog.log("setUsername: YCrashManager not started", WARN);
            else try {
                ycm.metadata.setUsername(username);
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in YCrashManager.setUsernameImpl");
            }
        }
    }

    /**
     * The user's name or other unique identifier of the current user of this application.
     * @return The app's username, e-mail address or other unique identifier associated with crash reports
     */
    public static String getUsername() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            // In wrapper mode the username is not read back from Embrace and null is returned.
            if (!ycm.isEmbraceWrapper())
                if (!ycm.hasStarted())
                    CrashLog.log("getUsername: YCrashManager not started", WARN);
                else try {
                    // Locks the metadata store too, so the read does not run while another thread
                    // changes it.
                    synchronized (ycm.metadata) {
                        return ycm.metadata.readString(YCrashContext.usernameOffset);
                    }
                } catch (RuntimeException e) {
                    CrashLog.exception(e, "in YCrashManager.getUsernameImpl");
                }
            return null;
        }
    }

    /**
     * Include a "release" name in the metadata of crash reports.
     * @param releaseName A name associated with this app's current code version, to help debug crashes
     */
    public static void setReleaseName(String releaseName) {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            // Release names are not forwarded to Embrace; in wrapper mode this does nothing.
            if (ycm.isEmbraceWrapper()) return;
            if (!ycm.hasStarted())
                CrashLog.log("setReleaseName: YCrashManager not started", WARN);
            else try {
                ycm.metadata.setReleaseName(releaseName);
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in YCrashManager.setReleaseNameImpl");
            }
        }
    }

    /**
     * Get the breadcrumbs recorded so far.
     * @return A text representation of all activity tracked by <code>{@link #leaveBreadcrumb(String)}</code>
     */
    public static String getBreadcrumbs() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            // Breadcrumbs are only stored locally, so the wrapper gets null.
            if (!ycm.isEmbraceWrapper()) {
                if (!ycm.hasStarted())
                    CrashLog.log("getInstallationId: YCrashManager not started", WARN);
                else try {
                    return ycm.breadcrumbs.toString();
                } catch (RuntimeException e) {
                    CrashLog.exception(e, "in YCrashManager.getBreadcrumbsImpl");
                }
            }
            return null;
        }
    }

    /**
     * Delete the installation id of this app.
     */
    public static boolean deleteInstallationId() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            boolean emWrapper = ycm.isEmbraceWrapper();
            // Embrace owns its own device id, so in wrapper mode nothing is deleted and false is
            // returned.
            if (emWrapper) return false;

            if (!ycm.hasStarted())
                CrashLog.log("deleteInstallationId: YCrashManager not started", WARN);
            else try {
                return InstallationIds.delete(ycm.app);
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in YCrashManager.deleteInstallationIdImpl");
            }
            return false;
        }
    }

    /**
     * Get a per-installation unique ID, or the Embrace device id when running as an Embrace wrapper.
     * @return Unique ID for this installation of the app
     */
    public static String getInstallationId() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            // In wrapper mode the id comes from Embrace's getDeviceId, or null when that is
            // missing or fails.
            if (ycm.isEmbraceWrapper()) {
                EmbraceProxy embrace = EmbraceHolder.embrace;
                Method method = embrace.findMethod("getDeviceId");
                if (method != null) {
                    try {
                        return (String) method.invoke(embrace.instance);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        CrashLog.log("%s in getDeviceId", WARN, e);
                    } catch (RuntimeException e) {
                        CrashLog.exception(e, "in getDeviceId");
                    }
                }
                return null;
            }
            if (!ycm.hasStarted())
                CrashLog.log("getInstallationId: YCrashManager not started", WARN);
            else try {
                return InstallationIds.get(ycm.app);
            } catch (RuntimeException e) {
                CrashLog.exception(e, "in YCrashManager.getInstallationIdImpl");
            }
            return null;
        }
    }

    /**
     * Determine if the app crashed during the last run.
     * @return true if the app crashed during the last run
     * @throws InterruptedException if interrupted while waiting for the result
     */
    public static boolean didCrashOnLastLoad() throws InterruptedException {
        // Not synchronized on the instance, because waiting on the latch while holding the lock
        // would block every other call until startup finishes.
        YCrashManager ycm = getInstance();
        if (!ycm.hasStarted()) {
            CrashLog.log("didCrashOnLastLoad: YCrashManager not started", WARN);
            return false;
        }
        YCrashReportSender reportManager = ycm.reportManager;
        // Also false in wrapper mode, where reportManager is never created.
        if (reportManager == null)
            return false;
        // Blocks until the report manager has finished its startup check; crashedOnLastLoad is
        // read only after that.
        reportManager.readyLatch.await();
        return reportManager.crashedOnLastLoad;
    }

    /**
     * Names of stored crash reports that have not been approved yet.
     * @return an array of the crash report names
     */
    public static String[] unapprovedReportNames() {
        // These report calls do not lock the instance; they rely on the started flag and on
        // reportManager, which is set before started.
        YCrashManager ycm = getInstance();
        if (ycm.isEmbraceWrapper())
            return new String[0];
        if (!ycm.hasStarted()) {
            CrashLog.log("unapprovedReportNames: YCrashManager not started", WARN);
            return new String[0];
        }
        try {
            return ycm.reportManager.getUnsentReports();
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.unapprovedReportNamesImpl");
        }
        return new String[0];
    }

    /**
     * Mark a crash report as approved and trigger sending of reports.
     * @param reportName The name of a stored crash report, from <code>{@link #unapprovedReportNames()}</code>
     * @return true if the report was approved
     */
    public static boolean approveReportWithName(String reportName) {
        if (reportName == null) return false;
        YCrashManager ycm = getInstance();
        if (ycm.isEmbraceWrapper())
            return false;
        if (!ycm.hasStarted()) {
            CrashLog.log("approveReportWithName: YCrashManager not started", WARN);
            return false;
        }
        try {
            YCrashReportSender reportManager = ycm.reportManager;
            // The report name is resolved inside the report directory; a name that does not match
            // a stored file is not marked.
            if (YCrashReportUtil.setApproval(new File(reportManager.reportDir, reportName), true)) {
                // A delay of zero asks for an upload right after approval.
                reportManager.scheduleSend(0L);
                return true;
            }
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.approveReportWithNameImpl");
        }
        return false;
    }

    /**
     * Convert a crash report to human-readable text.
     * @param reportName The name of a stored crash report, from <code>{@link #unapprovedReportNames()}</code>
     * @return A human-readable version of the specified crash report
     */
    public static String prettyPrintedReportWithName(String reportName) {
        if (reportName == null) return null;
        YCrashManager ycm = getInstance();
        if (ycm.isEmbraceWrapper())
            return null;
        if (!ycm.hasStarted()) {
            CrashLog.log("prettyPrintedReportWithName: YCrashManager not started", WARN);
            return null;
        }
        try {
            YCrashReportSender reportManager = ycm.reportManager;
            return reportManager.prettyReport(reportName);
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.prettyPrintedReportWithNameImpl");
        }
        return null;
    }

    /**
     * Return the severity of a stored crash report.
     * @param reportName The name of a stored crash report
     * @return The severity associated with that crash report
     */
    public static YCrashSeverity severityForReportWithName(String reportName) {
        if (reportName == null) return null;
        YCrashManager ycm = getInstance();
        if (ycm.isEmbraceWrapper())
            return null;
        if (!ycm.hasStarted()) {
            CrashLog.log("prettyPrintedReportWithName: YCrashManager not started", WARN);
            return null;
        }
        try {
            // The severity is taken from the report name alone; no file is read.
            return YCrashReportUtil.reportSeverity(reportName);
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.severityForReportWithNameImpl");
        }
        return null;
    }

    public static void induceNativeCrashForTesting() {
        YNativeCrashManager.induceNativeCrashForTesting();
    }

    /**
     * Remove a crash report from the crash report location on the device.
     * @param reportName The name of a stored crash report, from <code>{@link #unapprovedReportNames()}</code>
     */
    public static boolean deleteReportWithName(String reportName) {
        if (reportName == null) return false;
        YCrashManager ycm = getInstance();
        if (ycm.isEmbraceWrapper())
            return false;
        if (!ycm.hasStarted()) {
            CrashLog.log("deleteReportWithName: YCrashManager not started", WARN);
            return false;
        }
        try {
            return ycm.reportManager.deleteReport(reportName);
        } catch (RuntimeException e) {
            CrashLog.exception(e, "in YCrashManager.deleteReportWithNameImpl");
        }
        return false;
    }

    /** Track user actions and other valuable information that might appear in the crash report */
    public void trackBreadcrumb(String breadcrumb) {
        recordBreadcrumb(breadcrumb, false);
    }

    /**
     * Null until a normal start has completed, and always null in wrapper mode.
     */
    public static YCrashManagerConfig.FrozenConfig getConfig() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            return ycm.config;
        }
    }

    /** Boolean value indicating whether YCrashManager has been initialized yet */
    public boolean isCrashManagerStarted() {
        return hasStarted();
    }

    /** Set a callback object used during crash reporting */
    public static void setCallback(YCrashManagerCallback callback) {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            // The callback can be set before or after init; it is kept on the single instance.
            ycm.callback = callback;
        }
    }

    public static YCrashManagerCallback getCallback() {
        YCrashManager ycm = getInstance();
        synchronized (ycm) {
            return ycm.callback;
        }
    }
}
