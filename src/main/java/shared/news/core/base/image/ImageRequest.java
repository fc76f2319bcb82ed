package shared.news.core.base.image;

/** How a cover's image load by {@link shared.news.core.base.util.ImageLoader} is made. */
public final class ImageRequest {
    private ImageRequest() {}

    /** The options of one load: its placeholder, error listener, fade and quality. */
    public static class Builder extends shared.news.core.common.ui.ImageRequest.ImageRequestBuilder {
    }
}
