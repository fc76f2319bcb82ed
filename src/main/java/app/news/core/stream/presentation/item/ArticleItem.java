package app.news.core.stream.presentation.item;

import java.util.List;

import app.news.core.stream.presentation.model.CardFooterItem;

/** An article of the stream: a post with its summary and publish time. */
public class ArticleItem extends StreamContentItem implements CardFooterItem {
    public final long publishedTime;

    public ArticleItem(String postUuid, String summary, List<String> summaries, boolean smartBrevity, long publishedTime) {
        super(postUuid, summary, summaries, smartBrevity);
        this.publishedTime = publishedTime;
    }

    @Override
    public long getPublishedTime() {
        return publishedTime;
    }

    /** Whether the article has a summary to show, as one text or as summary lines. */
    public boolean hasSummary() {
        return (summary != null && !summary.isEmpty()) || (summaries != null && !summaries.isEmpty());
    }
}
