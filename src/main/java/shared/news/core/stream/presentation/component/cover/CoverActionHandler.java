/*
 * Two tap callbacks for a cover, each given the item id and stream position; DEFAULT ignores both.
 */
package shared.news.core.stream.presentation.component.cover;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** Told when a cover or its play icon is tapped. */
public interface CoverActionHandler {
    /**
     * Anonymous class, not a lambda: two abstract methods rule out a functional interface.
     */
    CoverActionHandler DEFAULT = new CoverActionHandler() {
        @Override
        public void onCoverClick(String id, StreamPosition position) {
        }

        @Override
        public void onVideoClick(String id, StreamPosition position) {
        }
    };

    void onCoverClick(String id, StreamPosition position);

    void onVideoClick(String id, StreamPosition position);
}
