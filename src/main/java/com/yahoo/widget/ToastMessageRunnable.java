package com.yahoo.widget;

/**
 * Reads a toast's message out to accessibility services once the toast is up.
 */
class ToastMessageRunnable implements Runnable {
    private final FujiSuperToastBuilder builder;

    ToastMessageRunnable(FujiSuperToastBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.messageView.announceForAccessibility(builder.messageView.getText());
    }
}
