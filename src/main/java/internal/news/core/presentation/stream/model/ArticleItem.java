/*
 * Article card model built on ContentItem. It adds a list of summary points, a cover image url and
 * a video flag, and answers the headline, brevity and cover interfaces from these and from the
 * inherited content. getId and getPostUuid both return the content id, which is also the inherited
 * uuid.
 */
package internal.news.core.presentation.stream.model;

import java.util.ArrayList;
import java.util.List;

import internal.news.core.presentation.stream.items.BrevityItem;
import internal.news.core.presentation.stream.items.HeadlineItem;
import shared.news.core.stream.presentation.component.CoverItem;

/** An article of the stream: its cover image, its summary points and whether it carries a video. */
public class ArticleItem extends ContentItem implements HeadlineItem, BrevityItem, CoverItem {
    public final List<String> articleSummary = new ArrayList<>();
    public String coverImageUrl;
    public boolean video;

    @Override
    public String getId() {
        return content.id;
    }

    @Override
    public String getPostUuid() {
        return content.id;
    }

    @Override
    public List<String> getSummaries() {
        return articleSummary;
    }

    public boolean hasArticleSummary() {
        return !articleSummary.isEmpty();
    }

    public boolean hasSummary() {
        // Only the summary points count here, not content.summary; an empty list gives false even
        // when a summary text is set.
        return hasArticleSummary();
    }

    public boolean hasCoverImage() {
        // Null and empty urls both mean no cover image.
        return coverImageUrl != null && !coverImageUrl.isEmpty();
    }

    @Override
    public String getImageUrl() {
        return coverImageUrl;
    }

    @Override
    public String getDescription() {
        // The cover's description is the article title, not its summary.
        return getTitle();
    }

    @Override
    public boolean hasVideo() {
        return video;
    }
}
