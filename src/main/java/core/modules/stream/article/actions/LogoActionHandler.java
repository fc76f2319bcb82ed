package core.modules.stream.article.actions;

import com.yahoo.doubleplay.stream.presentation.model.Topic;

/** Told when a provider's logo is tapped, with the provider's uuid and its publisher topic. */
public interface LogoActionHandler {
    /** The handler of a logo whose taps nothing handles: a tap does nothing. */
    LogoActionHandler UNSUPPORTED_LOGO_ACTION_HANDLER = (providerUuid, publisher) -> { };

    void onLogoClick(String providerUuid, Topic publisher);
}
