/*
 * Shows a stream header that can display or hide an empty-state message made of a header line and
 * a help line. The constructor inflates the layout into this frame and keeps the container and
 * both text views. showEmptyState sets both texts and reveals the container, hideEmptyState
 * collapses it, and applyTheme recolors both texts from the theme held by the service locator.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.theme.ThemeConfig;

public class StreamHeaderView extends FrameLayout {

    private LinearLayout container;
    private TextView headerText;
    private TextView helpText;

    public StreamHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public void showEmptyState() {
        headerText.setText(StringRes.dpsdk_no_saved_stories);
        helpText.setText(StringRes.dpsdk_tap_to_share);
        container.setVisibility(VISIBLE);
    }

    public void hideEmptyState() {
        container.setVisibility(GONE);
    }

    public void applyTheme() {
        ThemeConfig themeConfig = ServiceLocator.getInstance(getContext()).getTheme();
        headerText.setTextColor(themeConfig.getTextColor());
        helpText.setTextColor(themeConfig.getTextColor());
    }

    private void initViews(Context context) {
        // With attachToRoot true, the inflated children are added to this frame, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutIds.pull_to_refresh_header_view, this, true);
        container = (LinearLayout) findViewById(IdRes.no_saved_stories_container);
        headerText = (TextView) findViewById(IdRes.no_saved_stories_header);
        helpText = (TextView) findViewById(IdRes.no_saved_stories_help_label_2);
    }

}
