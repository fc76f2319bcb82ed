package shared.news.core.stream.presentation.model;

import com.flurry.android.internal.YahooNativeAdUnit;

import lib.news.app.stream.presentation.model.TitledStreamItem;
import shared.news.core.stream.presentation.component.CoverItem;

/** A sponsored card's content: its ad unit, title and image, its sponsor and its call to action. */
public class AdContent extends lib.news.app.stream.presentation.item.AdContent implements CoverItem, TitledStreamItem {
    public String id;
    public String title;
    public String imageUrl;
    /** The ad unit, told when its card shows another ad. */
    public YahooNativeAdUnit nativeAd;
    public String sponsorName;
    public SponsorInfo sponsorInfo = new SponsorInfo();
    public String ctaText;
    public boolean ctaEnabled;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    /** How the card says that it is sponsored. */
    public static class SponsorInfo {
        public String sponsoredText;
    }
}
