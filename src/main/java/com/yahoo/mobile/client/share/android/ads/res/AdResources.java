/*
 * Gathers the ads SDK's resource ids into nested holders by kind (layouts, view ids, strings,
 * arrays, drawables, dimensions and menus), each field taking the matching R value so the feedback
 * screens reach them through one class.
 */
package com.yahoo.mobile.client.share.android.ads.res;

import com.yahoo.mobile.client.share.android.ads.R;

/** The ads SDK's resources by kind, as its screens name them. */
public final class AdResources {
    /**
     * No instances are made; only the nested holders' static fields are used.
     */
    private AdResources() {
    }

    /**
     * The three layouts used by the feedback screens.
     */
    public static final class Layout2 {
        public static final int feedback_activity = R.layout.feedback_activity;
        public static final int feedback_card_activity = R.layout.feedback_card_activity;
        public static final int feedback_separator = R.layout.feedback_separator;
    }

    /**
     * Ids of views in the feedback layouts: the root, the title, the options' radio group, the
     * info text, the submit text and the submit menu action.
     */
    public static final class Id {
        public static final int svFeedbackRoot = R.id.svFeedbackRoot;
        public static final int tvFeedbackActivityTitle = R.id.tvFeedbackActivityTitle;
        public static final int rgFeedbackGroup = R.id.rgFeedbackGroup;
        public static final int tvFeedbackActivityInfo = R.id.tvFeedbackActivityInfo;
        public static final int tvFeedbackActivitySubmit = R.id.tvFeedbackActivitySubmit;
        public static final int action_submit = R.id.action_submit;
    }

    /**
     * Default feedback texts: the title, the info line and the submit label.
     */
    public static final class StringRes {
        public static final int ymad_feedback = R.string.ymad_feedback;
        public static final int ymad_feedback_info = R.string.ymad_feedback_info;
        public static final int ymad_feedback_submit = R.string.ymad_feedback_submit;
    }

    /**
     * The two string arrays of the default feedback options.
     */
    public static final class ArrayRes {
        public static final int ymad_feedback_options = R.array.ymad_feedback_options;
        public static final int ymad_feedback_option_values = R.array.ymad_feedback_option_values;
    }

    /**
     * The submit button's enabled and disabled drawables, and the options' radio button drawable.
     */
    public static final class DrawableRes {
        public static final int btn_submit_card_enabled = R.drawable.btn_submit_card_enabled;
        public static final int btn_submit_card_disabled = R.drawable.btn_submit_card_disabled;
        public static final int ad_feedback_radio_button = R.drawable.ad_feedback_radio_button;
    }

    /**
     * Padding of each feedback option.
     */
    public static final class DimenRes {
        public static final int feedback_option_padding = R.dimen.feedback_option_padding;
    }

    /**
     * The feedback screen's menu.
     */
    public static final class MenuRes {
        public static final int feedback = R.menu.feedback;
    }
}
