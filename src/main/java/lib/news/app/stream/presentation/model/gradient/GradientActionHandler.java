package lib.news.app.stream.presentation.model.gradient;

/** What the user does on a card's author line; the default does nothing. */
public interface GradientActionHandler {
    GradientActionHandler NO_OP = new GradientActionHandler() {
    };
}
