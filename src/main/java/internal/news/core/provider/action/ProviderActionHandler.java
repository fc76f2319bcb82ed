package internal.news.core.provider.action;

import core.modules.stream.article.actions.LogoActionHandler;

/** Told when a card's provider logo is tapped. */
public interface ProviderActionHandler extends LogoActionHandler {
}
