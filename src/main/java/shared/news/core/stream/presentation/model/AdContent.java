package shared.news.core.stream.presentation.model;

/** A sponsored card's content: its sponsor and its call to action. */
public class AdContent {
    public String sponsorName;
    public SponsorInfo sponsorInfo = new SponsorInfo();
    public String ctaText;
    public boolean ctaEnabled;

    /** How the card says that it is sponsored. */
    public static class SponsorInfo {
        public String sponsoredText;
    }
}
