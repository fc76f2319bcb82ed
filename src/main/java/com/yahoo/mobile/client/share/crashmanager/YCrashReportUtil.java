/*
 * Manages crash report files in a report directory, plus the package info cached next to them.
 * Current report names take the form <time>-<severity>.ycmreport. listReports first renames any
 * legacy .ycrashreport files into that form through convertOldReportName, then sorts the current
 * reports with ReportNameComparator. deleteOldReports uses listReports and reportSeverity to prune
 * the directory. setApproval keeps per-file state in the file's executable bit, and
 * getReportSentCount reads per-day state from shared preferences.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yahoo.mobile.client.crashmanager.utils.FileUtil;
import com.yahoo.mobile.client.crashmanager.utils.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YCrashReportUtil {
    public static final String[] reportSuffixes = new String[]{".ycmb", ".yctx"};
    /**
     * Cached result of getPackageInfo; it can stay null after loading, so packageInfoLoaded, not
     * this field, tells whether the lookup already ran.
     */
    public static PackageInfo cachedPackageInfo = null;
    /**
     * Matches current names such as 1234-2.ycmreport: group 1 is the time value and group 2 the
     * severity level, and both accept digits only.
     */
    public static final Pattern ycmReportPattern = Pattern.compile("^(\\d+)-(\\d+)" + Pattern.quote(".ycmreport") + "$");
    /**
     * Matches legacy names such as 1234.ycrashreport or 1234-hx.ycrashreport; group 2 is non-null
     * only when the -hx marker is present.
     */
    public static final Pattern oldReportPattern = Pattern.compile("^(\\d+)(-hx)?" + Pattern.quote(".ycrashreport") + "$");
    /**
     * Built once at class load from this process's pid, so pid 4321 gives ycm-4321-.
     */
    public static final String reportPrefix = "ycm-" + android.os.Process.myPid() + "-";
    public static final Pattern tempFilePattern = Pattern.compile("^ycm-.*" + Pattern.quote(".ytmp") + "$");
    /**
     * Set together with cachedPackageInfo inside the synchronized getPackageInfo, so the package
     * lookup runs at most once per class load, even when it fails.
     */
    public static boolean packageInfoLoaded = false;
    /**
     * Guards the legacy-name migration in listReports and is only touched while the
     * YCrashReportUtil class lock is held.
     */
    public static boolean migrationInProgress = false;

    /**
     * Orders report file names: names that match ycmReportPattern sort by severity level, then by
     * time; anything else sorts by plain string order.
     */
    public static class ReportNameComparator implements Comparator<String>, Serializable {
        final boolean mHighestSeverityFirst;

        public ReportNameComparator(boolean highestSeverityFirst) {
            mHighestSeverityFirst = highestSeverityFirst;
        }

        @Override
        public int compare(String str1, String str2) {
            Matcher matcher1 = ycmReportPattern.matcher(str1);
            Matcher matcher2 = ycmReportPattern.matcher(str2);
            try {
                // Both names must match. If either is malformed, or a digit run is too long for
                // long or int so that parsing throws NumberFormatException, the names fall back to
                // String.compareTo.
                if(matcher1.matches() && matcher2.matches()) {
                    return compareMatches(matcher1.toMatchResult(), matcher2.toMatchResult());
                }
            } catch (IllegalStateException | NumberFormatException ex) {
                LogUtil.logException(ex, "in reportNameComparator (%s, %s)", str1, str2);
            }
            return str1.compareTo(str2);
        }

        /**
         * Equal severities sort by time ascending whatever mHighestSeverityFirst says; only the
         * severity order is flipped. Example: 100-1.ycmreport against 200-2.ycmreport gives -1
         * normally, but 1 with highestSeverityFirst, so 200-2 comes first.
         */
        public final int compareMatches(MatchResult result1, MatchResult result2) {
            long time1 = Long.parseLong(result1.group(1));
            long time2 = Long.parseLong(result2.group(1));
            int severity1 = Integer.parseInt(result1.group(2));
            int severity2 = Integer.parseInt(result2.group(2));

            if(severity1 == severity2) {
                int timeComparison;
                if(time1 < time2) {
                    timeComparison = -1;
                } else if(time1 == time2) {
                    timeComparison = 0;
                } else {
                    timeComparison = 1;
                }
                return timeComparison;
            }

            int severityComparison;
            if(severity1 < severity2) {
                severityComparison = -1;
            } else if(severity1 == severity2) {
                severityComparison = 0;
            } else {
                severityComparison = 1;
            }

            return mHighestSeverityFirst ? -severityComparison : severityComparison;
        }
    }

    /**
     * Before listing, renames each legacy .ycrashreport file to its converted name under the class
     * lock, so only one caller migrates at a time. Unparseable names and failed renames are
     * logged, and those files stay in place to be tried again on a later call. Only .ycmreport
     * files are then listed and sorted.
     */
    public static String[] listReports(File reportDirectory, boolean highestSeverityFirst) {
        synchronized (YCrashReportUtil.class) {
            if(!migrationInProgress) {
                migrationInProgress = true;
                String[] oldReports = FileUtil.listFilesWithSuffix(reportDirectory, ".ycrashreport");
                for(String oldReport : oldReports) {
                    String newReport = convertOldReportName(oldReport);
                    if(newReport == null) {
                        LogUtil.log(new Object[]{oldReport}, android.util.Log.WARN, "migrateOldReportNames - invalid old name name: %s");
                    } else {
                        File oldReportFile = new File(reportDirectory, oldReport);
                        File newReportFile = new File(reportDirectory, newReport);
                        if(oldReportFile.renameTo(newReportFile)) {
                            migrationInProgress = false;
                        } else {
                            LogUtil.log(new Object[]{oldReport, newReport}, android.util.Log.WARN, "migrateOldReportNames failed to rename %s to %s");
                        }
                    }
                }
                migrationInProgress = false;
            }
        }
        String[] reports = FileUtil.listFilesWithSuffix(reportDirectory, ".ycmreport");
        Arrays.sort(reports, new ReportNameComparator(highestSeverityFirst));
        return reports;
    }

    /**
     * Returns false and logs a warning when File.delete fails, for example when the file is
     * already gone.
     */
    public static boolean deleteFile(File fileToDelete) {
        if(!fileToDelete.delete()) {
            LogUtil.log(new Object[]{fileToDelete}, android.util.Log.WARN, "Deleting %s failed");
            return false;
        }
        return true;
    }

    /**
     * Keeps the three newest fatal reports and the two last-sorted other reports, and deletes the
     * rest.
     */
    public static void deleteOldReports(File reportDirectory) {
        // Ascending order (lowest severity first, then oldest first) puts the entries to delete at
        // the front of each list.
        String[] reports = listReports(reportDirectory, false);
        ArrayList<String> severityOne = new ArrayList<>(reports.length);
        ArrayList<String> severityTwo = new ArrayList<>(reports.length);
        for(String report : reports) {
            // A report whose severity cannot be parsed gets null here and lands in the non-fatal
            // list.
            if(reportSeverity(report) == YCrashSeverity.FATAL) {
                severityOne.add(report);
            } else {
                severityTwo.add(report);
            }
        }
        // Delete all but the last 3 fatal reports
        int numberOfReportsToDeleteFromSeverityOne = severityOne.size() - 3;
        // With 5 fatal reports the count is 2, so indices 0 and 1 are deleted; with 3 or fewer the
        // count is zero or negative and nothing is deleted.
        for(int i = 0; i < numberOfReportsToDeleteFromSeverityOne; i++) {
            deleteFile(new File(reportDirectory, severityOne.get(i)));
        }
        // Delete all but the last 2 other reports
        int numberOfReportsToDeleteFromSeverityTwo = severityTwo.size() - 2;
        // This list can mix severity levels, so the two survivors are the newest reports of its
        // highest level, or also take the newest of the next level down when the highest has only
        // one.
        for(int i = 0; i < numberOfReportsToDeleteFromSeverityTwo; i++) {
            deleteFile(new File(reportDirectory, severityTwo.get(i)));
        }
    }

    /**
     * Loads package info once under the class lock. A missing PackageManager, an unknown package
     * or a runtime failure caches null, and that result is not retried.
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {
        if(!packageInfoLoaded) {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if(packageManager == null) {
                LogUtil.log(new Object[0], android.util.Log.WARN, "Context.getPackageManager returned null");
            }
            PackageInfo packageInfo = null;
            if(packageManager != null) {
                try {
                    // Flags 0 asks for no extra sections such as activities or signatures.
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {}
                catch(RuntimeException re) {
                    LogUtil.logException(re, "in PackageManagerCollector.getPackageInfo");
                }
            }
            cachedPackageInfo = packageInfo;
            packageInfoLoaded = true;
        }
        return cachedPackageInfo;
    }

    /**
     * Returns null for names that do not match oldReportPattern. Example: 1234.ycrashreport
     * becomes 1234-<FATAL level>.ycmreport, while 1234-hx.ycrashreport uses the INFO level
     * instead.
     */
    public static String convertOldReportName(String oldReportName) {
        Matcher matcher = oldReportPattern.matcher(oldReportName);
        if(!matcher.matches()) {
            return null;
        }
        String date = matcher.group(1);
        YCrashSeverity severity = YCrashSeverity.FATAL;
        if(matcher.group(2) != null) {
            severity = YCrashSeverity.INFO;
        }
        return date + '-' + severity.level() + ".ycmreport";
    }

    /**
     * Returns null when the name does not match or when fromLevel throws IllegalArgumentException.
     * An int overflow in parseInt is caught too, because NumberFormatException is an
     * IllegalArgumentException.
     */
    public static YCrashSeverity reportSeverity(String reportName) {
        Matcher matcher = ycmReportPattern.matcher(reportName);
        if(matcher.matches()) {
            try {
                return YCrashSeverity.fromLevel(Integer.parseInt(matcher.group(2)));
            } catch(IllegalArgumentException iae) {
                LogUtil.logException(iae, "in reportSeverity");
            }
        }
        return null;
    }

    /**
     * Stores approval in the file's executable permission bit; returns false and logs a warning
     * when that bit cannot be changed.
     */
    public static boolean setApproval(File file, boolean approved) {
        if(!file.setExecutable(approved)) {
            LogUtil.log(new Object[]{file, approved}, android.util.Log.WARN, "Setting %s approval to %s failed");
            return false;
        }
        return true;
    }

    /**
     * Reads the sent counter for fatal or non-fatal reports from YCrashManagerPrefs without
     * changing it.
     */
    public static int getReportSentCount(Application app, boolean severityOne) {
        String countKey = severityOne ? "FatalReportSentCount" : "NonFatalReportSentCount";
        String epochKey = severityOne ? "FatalReportSentEpoch" : "NonFatalReportSentEpoch";
        SharedPreferences preferences = app.getSharedPreferences("YCrashManagerPrefs", Context.MODE_PRIVATE);
        long storedEpoch = preferences.getLong(epochKey, 0L);
        // Counts are kept per UTC day number (milliseconds divided by 86400000), and a stored day
        // other than today makes the count read as 0. Example: at 172800000 ms today is day 2, so
        // a count saved with epoch 1 returns 0.
        long currentEpoch = System.currentTimeMillis() / 86400000L;
        if(storedEpoch != currentEpoch) {
            return 0;
        }
        return preferences.getInt(countKey, 0);
    }
}
