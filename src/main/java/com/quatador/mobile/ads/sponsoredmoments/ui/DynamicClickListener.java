package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on the dynamic moments pager is the placement's ad click. */
public final class DynamicClickListener implements View.OnClickListener {
    private final DynamicAdController controller;

    public DynamicClickListener(DynamicAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.onClick();
    }
}
