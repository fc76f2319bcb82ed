package internal.news.core.presentation.stream.model;

import java.util.ArrayList;
import java.util.List;

import internal.news.core.presentation.stream.items.HeadlineItem;

/** An article of the stream: its summary points and whether it carries a video. */
public class ArticleItem extends ContentItem implements HeadlineItem {
    public final List<String> articleSummary = new ArrayList<>();
    public boolean video;

    public boolean hasArticleSummary() {
        return !articleSummary.isEmpty();
    }

    public boolean hasSummary() {
        return hasArticleSummary();
    }

    public boolean hasVideo() {
        return video;
    }
}
