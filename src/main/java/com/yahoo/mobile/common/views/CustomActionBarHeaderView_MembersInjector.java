package com.yahoo.mobile.common.views;

import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.styling.CategoryStyler;

/**
 * Gives the action bar header its category styling, as a generated members injector would.
 */
public final class CustomActionBarHeaderView_MembersInjector {

    private CustomActionBarHeaderView_MembersInjector() {
    }

    public static void inject(CustomActionBarHeaderView instance, CategoryStyler presenter, CategoryStyleUtil model) {
        instance.presenter = presenter;
        instance.model = model;
    }
}
