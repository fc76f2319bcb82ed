/*
 * Holds int constants copied from the generated R class's id entries and has no logic of its own.
 * Groups of fields share a name prefix, such as ra, tv, iv or no_saved_stories.
 */
package com.yahoo.doubleplay;

/**
 * The news stream's view ids that its views look up by these names.
 */
public final class IdRes {
    public static final int raImage = R.id.raImage;
    public static final int raTitle = R.id.raTitle;
    public static final int raPublisher = R.id.raPublisher;
    public static final int profile_image = R.id.profile_image;
    public static final int username = R.id.username;
    public static final int comment = R.id.comment;
    public static final int actionBarViewFlipper = R.id.actionBarViewFlipper;
    public static final int categoryTextView = R.id.categoryTextView;
    public static final int tvRegionName = R.id.tvRegionName;
    public static final int ivSelectedRegion = R.id.ivSelectedRegion;
    public static final int lvRegionList = R.id.lvRegionList;
    public static final int ivSlide = R.id.ivSlide;
    public static final int viewPager = R.id.viewPager;
    /**
     * Left and right fading edge ids, kept as a pair beside the pager ids.
     */
    public static final int left_fading_edge = R.id.left_fading_edge;
    public static final int right_fading_edge = R.id.right_fading_edge;
    public static final int slide_show_view_pager = R.id.slide_show_view_pager;
    /**
     * Three ids for the no-saved-stories state: its container, its header and its second help
     * label.
     */
    public static final int no_saved_stories_container = R.id.no_saved_stories_container;
    public static final int no_saved_stories_header = R.id.no_saved_stories_header;
    public static final int no_saved_stories_help_label_2 = R.id.no_saved_stories_help_label_2;
    /**
     * The author-profile ids run to the end of the class: social handle images, background,
     * signature, name, bio, show-more controls, follow button and avatar.
     */
    public static final int ivAuthorTumblrHandle = R.id.ivAuthorTumblrHandle;
    public static final int ivAuthorTwitterHandle = R.id.ivAuthorTwitterHandle;
    public static final int ivAuthorFacebookHandle = R.id.ivAuthorFacebookHandle;
    public static final int ivAuthorBackgroundImage = R.id.ivAuthorBackgroundImage;
    public static final int ivAuthorSignature = R.id.ivAuthorSignature;
    public static final int tvAuthorName = R.id.tvAuthorName;
    public static final int tvAuthorBio = R.id.tvAuthorBio;
    public static final int tvShowMoreOrLess = R.id.tvShowMoreOrLess;
    public static final int ivShowMoreOrLessIcon = R.id.ivShowMoreOrLessIcon;
    public static final int tvFollowAuthor = R.id.tvFollowAuthor;
    public static final int ivAuthorAvatar = R.id.ivAuthorAvatar;

    /**
     * Private so the class only holds constants.
     */
    private IdRes() {
    }
}
