package shared.news.core.stream.presentation.model;

/** A 360 media card of the stream: the content that it shows. */
public class Item360 implements StreamItemModel {
    public final StreamItemModel content;

    public Item360(StreamItemModel content) {
        this.content = content;
    }
}
