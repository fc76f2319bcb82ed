package com.yahoo.mobile.client.share.crashmanager;

/**
 * Reports an uncaught exception as a fatal report, marks that the run ended in one, then hands
 * it to the handler that was installed before.
 */
final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final YCrashReportSender sender;

    UncaughtHandler(YCrashReportSender sender) {
        this.sender = sender;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            sender.checkAndSetHadUncaughtException(true);
            sender.handleException(throwable, YCrashSeverity.FATAL, thread);
        } catch (RuntimeException e) {
            com.yahoo.mobile.client.crashmanager.utils.Logger.logError(e, "in UncaughtHandler");
        }
        if (previousHandler != null) previousHandler.uncaughtException(thread, throwable);
    }
}
