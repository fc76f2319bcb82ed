package shared.news.core;

/** The stream's image settings: whether covers may mark a story that has an AR view. */
public class ImageManager {
    public boolean arFeatureEnabled;
}
