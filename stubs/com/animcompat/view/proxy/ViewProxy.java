package com.animcompat.view.proxy;

import android.view.View;

/**
 * A replacement of the animation compat library's view proxy, which no registry serves: it sets
 * the wrapped view's translation, the one call the program makes.
 */
public final class ViewProxy {
    private final View view;

    private ViewProxy(View view) {
        this.view = view;
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }
}
