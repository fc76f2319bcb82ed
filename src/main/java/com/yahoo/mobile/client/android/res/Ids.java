/*
 * Mirrors view ids from the app's generated R class as public static constants, so code in this
 * package can look views up through these names instead of importing R. Each field is read from
 * R.id when the class initializes and holds the same value.
 */
package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** View ids that the shared client library's views look up. */
public final class Ids {
    /**
     * Each constant below carries exactly its namesake's R.id value, so renaming a constant here
     * does not change which view it finds.
     */
    public static final int is_powered_by_google = R.id.is_powered_by_google;
    public static final int is_powered_by_flickr = R.id.is_powered_by_flickr;
    public static final int progressBar = R.id.progressBar;
    public static final int progress_label = R.id.progress_label;
    public static final int yssdk_trending_header_text = R.id.yssdk_trending_header_text;
    public static final int yssdk_trending_item_text = R.id.yssdk_trending_item_text;
    public static final int search_bar_container = R.id.search_bar_container;
    public static final int search_panel = R.id.search_panel;
    public static final int search_text = R.id.search_text;
    public static final int search_cancel = R.id.search_cancel;
    public static final int search_suggestion_container = R.id.search_suggestion_container;
    public static final int search_results_container = R.id.search_results_container;
    public static final int search_tab_content = R.id.search_tab_content;
    public static final int search_pager = R.id.search_pager;
    public static final int yssdk_share_close_button = R.id.yssdk_share_close_button;
    public static final int yssdk_share_counter = R.id.yssdk_share_counter;
    public static final int yssdk_share_share_button = R.id.yssdk_share_share_button;
    public static final int clearable_edit = R.id.clearable_edit;
    public static final int voice_search = R.id.voice_search;
    public static final int clearable_button_clear = R.id.clearable_button_clear;
    public static final int iconcomboright = R.id.iconcomboright;
    public static final int sidebarLauncherButton = R.id.sidebarLauncherButton;

    /**
     * The private constructor leaves the class as a holder of constants that outside code cannot
     * instantiate.
     */
    private Ids() {
    }
}
