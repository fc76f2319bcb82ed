package internal.news.core.presentation.stream.items;

/** An item whose row shows its headline rather than its title. */
public interface HeadlineItem {
    String getHeadline();
}
