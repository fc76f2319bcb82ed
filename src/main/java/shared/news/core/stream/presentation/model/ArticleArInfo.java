package shared.news.core.stream.presentation.model;

/** Whether a story has an AR view. */
public class ArticleArInfo {
    public boolean arEnabled;
}
