package shared.news.core.stream.presentation.component.ad;

import android.view.View;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import lib.news.app.stream.presentation.model.gradient.GradientActionHandler;
import shared.news.core.stream.presentation.model.AdContent;

/** What the user does on a sponsored card, its author line and its action row, and when the card binds an ad. */
public interface AdCardActionHandler extends AdActionHandler, GradientActionHandler {
    /** The handler of a card that nothing handles: it does nothing. */
    AdCardActionHandler DEFAULT = new AdCardActionHandler() {
        @Override
        public void onAdClick(AdContent ad, StreamPosition position) {
        }

        @Override
        public void onAssetClick(AdContent ad) {
        }

        @Override
        public void onCtaClick(AdContent ad, StreamPosition position) {
        }

        @Override
        public void onBind(AdContent ad, StreamPosition position, View view) {
        }
    };

    void onBind(AdContent ad, StreamPosition position, View view);
}
