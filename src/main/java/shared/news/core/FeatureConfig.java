package shared.news.core;

/** The consumption views' feature switches: how a story's cover image loads. */
public class FeatureConfig {
    public boolean coverImageFadeIn;
    public boolean coverImageHighQuality;
}
