package internal.news.core.presentation.stream.items;

import app.news.core.stream.presentation.model.summary.SummaryActionHandler;
import internal.news.core.provider.action.ProviderActionHandler;
import lib.news.app.stream.presentation.model.title.TitleActionHandler;
import shared.news.core.stream.presentation.component.cover.CoverActionHandler;

/** What the user does on a story card: its cover, title, summary and provider logo. */
public interface CardActionHandler extends CoverActionHandler, TitleActionHandler, SummaryActionHandler, ProviderActionHandler {
}
