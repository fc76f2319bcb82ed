package shared.news.core;

import com.yahoo.doubleplay.consumption.presentation.view.ConsumptionCoverImageView;

/** Helpers of the consumption views. */
public final class ViewUtils {
    private static final Component COMPONENT = new Component();

    private ViewUtils() {}

    /** The objects that the consumption views share. */
    public static Component getComponent() {
        return COMPONENT;
    }

    /** Hands the views the feature switches that they read. */
    public static final class Component {
        private final FeatureConfig featureConfig = new FeatureConfig();

        public void inject(ConsumptionCoverImageView view) {
            view.settings = featureConfig;
        }
    }
}
