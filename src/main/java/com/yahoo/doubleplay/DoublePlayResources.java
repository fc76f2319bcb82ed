/*
 * Groups the news SDK's resource ids by resource type into nested constant holders. Each field
 * copies an id from the generated R class, so screens can refer to it through these names. The
 * styleable group follows Android's convention of an attribute array plus indexes into it.
 */
package com.yahoo.doubleplay;

/**
 * The news SDK's resources under the names that its screens use.
 */
public final class DoublePlayResources {

    /**
     * Private so the outer class serves only as a namespace for the nested groups.
     */
    private DoublePlayResources() {
    }

    public static final class IdResources {
        public static final int vibe_info_fragment_container = R.id.vibe_info_fragment_container;
        public static final int create_vibe_suggestion = R.id.create_vibe_suggestion;
        /**
         * Ids for the public, closed and private sections come first, then the view ids of a radio
         * button, a title and a description.
         */
        public static final int privacy_public_section = R.id.privacy_public_section;
        public static final int privacy_closed_section = R.id.privacy_closed_section;
        public static final int privacy_private_section = R.id.privacy_private_section;
        public static final int privacy_section_radio_button = R.id.privacy_section_radio_button;
        public static final int privacy_section_title = R.id.privacy_section_title;
        public static final int privacy_section_description = R.id.privacy_section_description;
        public static final int consumption_current_vibe = R.id.consumption_current_vibe;
        public static final int consumption_related_vibes_item = R.id.consumption_related_vibes_item;
    }

    public static final class LayoutResources {
        public static final int activity_vibe_info = R.layout.activity_vibe_info;
        public static final int vibe_type_chooser_view = R.layout.vibe_type_chooser_view;
        public static final int consumption_vibe_button = R.layout.consumption_vibe_button;
    }

    public static final class StringResources {
        /**
         * One title and one description string for each of the three privacy levels that the
         * section ids above name.
         */
        public static final int vibe_creation_privacy_public_title = R.string.vibe_creation_privacy_public_title;
        public static final int vibe_creation_privacy_closed_title = R.string.vibe_creation_privacy_closed_title;
        public static final int vibe_creation_privacy_private_title = R.string.vibe_creation_privacy_private_title;
        public static final int vibe_creation_privacy_public_description = R.string.vibe_creation_privacy_public_description;
        public static final int vibe_creation_privacy_closed_description = R.string.vibe_creation_privacy_closed_description;
        public static final int vibe_creation_privacy_private_description = R.string.vibe_creation_privacy_private_description;
    }

    public static final class AnimatorIds {
        public static final int looping_circle_indicator_animator = R.animator.looping_circle_indicator_animator;
    }

    /**
     * Nested under DoublePlayResources, this is a different class from the top-level DrawableIds
     * in the same package, so references need the outer class name.
     */
    public static final class DrawableIds {
        public static final int carousel_view_indicator_selected = R.drawable.carousel_view_indicator_selected;
        public static final int carousel_view_indicator_unselected = R.drawable.carousel_view_indicator_unselected;
    }

    public static final class StyleableIds {
        /**
         * This int[] field refers to the same array as R, not a copy, and is the attribute set
         * used to obtain the indicator's styled attributes.
         */
        public static final int[] LoopingCircleIndicator = R.styleable.LoopingCircleIndicator;
        /**
         * Each of these ints is an index into the LoopingCircleIndicator array, valid only on a
         * TypedArray obtained with that array.
         */
        public static final int LoopingCircleIndicator_lci_width = R.styleable.LoopingCircleIndicator_lci_width;
        public static final int LoopingCircleIndicator_lci_height = R.styleable.LoopingCircleIndicator_lci_height;
        public static final int LoopingCircleIndicator_lci_margin = R.styleable.LoopingCircleIndicator_lci_margin;
        public static final int LoopingCircleIndicator_lci_animator = R.styleable.LoopingCircleIndicator_lci_animator;
        public static final int LoopingCircleIndicator_lci_animator_reverse = R.styleable.LoopingCircleIndicator_lci_animator_reverse;
        public static final int LoopingCircleIndicator_lci_drawable = R.styleable.LoopingCircleIndicator_lci_drawable;
        public static final int LoopingCircleIndicator_lci_drawable_unselected = R.styleable.LoopingCircleIndicator_lci_drawable_unselected;
    }
}
