package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

import com.quatador.mobile.platform.phoenix.core.AppLockActivity;

/**
 * Click listener whose kind picks what a click does: kind 2, the lock screen's unlock button,
 * asks for the device credential again.
 */
public final class DelegatingClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public DelegatingClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            ((AppLockActivity) target).startCredentialPrompt();
        }
    }
}
