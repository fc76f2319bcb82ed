package reporting;

import com.yahoo.mobile.client.share.crashmanager.YCrashReportSender;

/**
 * Startup work of the report sender, off the caller's thread: reads and clears the marker of an
 * uncaught exception in the last run, lets waiting callers go on, then sends stored reports.
 */
public final class ReportSenderThread extends Thread {
    private final YCrashReportSender sender;

    public ReportSenderThread(YCrashReportSender sender) {
        super("YCrashManager-ReportSender");
        this.sender = sender;
    }

    @Override
    public void run() {
        try {
            sender.crashedOnLastLoad = sender.checkAndSetHadUncaughtException(false);
            sender.initialized = true;
        } finally {
            sender.readyLatch.countDown();
        }
        sender.scheduleSend(0);
    }
}
