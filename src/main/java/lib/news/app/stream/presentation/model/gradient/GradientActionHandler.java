package lib.news.app.stream.presentation.model.gradient;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** What the user does on a card's author line; the default does nothing. */
public interface GradientActionHandler {
    GradientActionHandler NO_OP = new GradientActionHandler() {
    };

    /** The user tapped the vibe of the post of this key. */
    default void onVibeTapped(String key, Vibe vibe) {
    }

    /** The user tapped the author of the post of this key; source names the tapped label. */
    default void onAuthorTapped(String key, String authorId, String source) {
    }
}
