package internal.news.core.presentation.stream.items.ads;

import android.view.View;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import lib.news.app.stream.presentation.model.gradient.GradientActionHandler;
import shared.news.core.stream.presentation.model.AdContent;

/** What the user does on a video ad card and its author line, and when the card binds an ad. */
public interface AdActionHandler extends shared.news.core.stream.presentation.component.ad.AdActionHandler, GradientActionHandler {
    /** The handler of a card that nothing handles: it does nothing. */
    AdActionHandler NO_OP = new AdActionHandler() {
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
        public void onAdBound(AdContent ad, StreamPosition position, View view) {
        }
    };

    void onAdBound(AdContent ad, StreamPosition position, View view);
}
