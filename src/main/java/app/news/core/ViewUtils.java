package app.news.core;

import android.view.View;

import java.util.Collection;

import app.news.core.stream.presentation.item.StreamContentItem;
import app.news.core.topic.follow.store.TopicFollowManager;

/** Helpers of the stream's views. */
public final class ViewUtils {
    private static final Component COMPONENT = new Component();

    private ViewUtils() {}

    /** The objects that the stream's views share. */
    public static Component getComponent() {
        return COMPONENT;
    }

    /** Shows or hides (GONE) the view; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the item tells its summary in smart-brevity lines. */
    public static boolean isSmartBrevity(StreamContentItem item) {
        return item != null && item.smartBrevity;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** Holds the stream's feature switches, its topic follows and its theme. */
    public static final class Component {
        private final FeatureConfig featureConfig = new FeatureConfig();
        private final TopicFollowManager topicFollowManager = new TopicFollowManager();
        private final ThemeManager themeManager = new ThemeManager();

        public FeatureConfig getFeatureConfig() {
            return featureConfig;
        }

        public TopicFollowManager getTopicFollowManager() {
            return topicFollowManager;
        }

        public ThemeManager getThemeManager() {
            return themeManager;
        }
    }
}
