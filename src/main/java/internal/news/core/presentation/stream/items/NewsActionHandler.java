package internal.news.core.presentation.stream.items;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.doubleplay.stream.presentation.model.Topic;

import core.modules.stream.article.actions.LogoActionHandler;

/** Told when a news row, its play icon or its thumbnail is tapped. */
public interface NewsActionHandler extends LogoActionHandler {
    /** The handler of a row whose taps nothing handles: a tap does nothing. */
    NewsActionHandler NO_OP = new NewsActionHandler() {
        @Override
        public void onItemClick(String id, StreamPosition position) {
        }

        @Override
        public void onPlayIconClick(String id, StreamPosition position) {
        }

        @Override
        public void onThumbnailClick(String id, StreamPosition position) {
        }

        @Override
        public void onLogoClick(String providerUuid, Topic publisher) {
        }
    };

    void onItemClick(String id, StreamPosition position);

    void onPlayIconClick(String id, StreamPosition position);

    void onThumbnailClick(String id, StreamPosition position);
}
