package app.news.core;

/** The stream's feature switches; a summary shows on cards only when summaries are on. */
public class FeatureConfig {
    public boolean summaryEnabled;
}
