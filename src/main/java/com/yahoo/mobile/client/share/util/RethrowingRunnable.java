/*
 * Holds a stored exception in a Runnable whose run always throws it, with mode choosing between
 * wrapping the exception and rethrowing it unchanged.
 */
package com.yahoo.mobile.client.share.util;

public final class RethrowingRunnable implements Runnable {
    public final int mode;
    public final Exception exception;

    public RethrowingRunnable(int mode, Exception exception) {
        this.mode = mode;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                throw new RuntimeException(this.exception);
            default:
                // Any non-zero mode throws the original exception itself, checked or not, with no
                // wrapper, so the return value is never reached.
                throw RethrowingRunnable.<RuntimeException>sneakyThrow(this.exception);
        }
    }

    // Throws the given exception unchecked, even if it is a checked one.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
