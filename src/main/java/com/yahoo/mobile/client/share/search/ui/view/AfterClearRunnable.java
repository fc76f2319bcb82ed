package com.yahoo.mobile.client.share.search.ui.view;

/** Once a cleared search field has its focus, the keyboard shows for the new query. */
class AfterClearRunnable implements Runnable {
    private final ClearableEditText field;

    AfterClearRunnable(ClearableEditText field) {
        this.field = field;
    }

    @Override
    public void run() {
        field.showKeyboard();
    }
}
