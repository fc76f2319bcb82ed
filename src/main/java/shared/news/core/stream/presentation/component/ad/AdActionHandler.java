package shared.news.core.stream.presentation.component.ad;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import shared.news.core.stream.presentation.model.AdContent;

/** What the user does on a sponsored card: the ad, its sponsor's asset or its call to action. */
public interface AdActionHandler {
    AdActionHandler DEFAULT = new AdActionHandler() {
        @Override
        public void onAdClick(AdContent ad, StreamPosition position) {
        }

        @Override
        public void onAssetClick(AdContent ad) {
        }

        @Override
        public void onCtaClick(AdContent ad, StreamPosition position) {
        }
    };

    void onAdClick(AdContent ad, StreamPosition position);

    void onAssetClick(AdContent ad);

    void onCtaClick(AdContent ad, StreamPosition position);
}
