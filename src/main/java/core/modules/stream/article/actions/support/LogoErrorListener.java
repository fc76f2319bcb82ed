package core.modules.stream.article.actions.support;

import android.view.View;

import shared.news.core.common.ui.ImageRequest;

/** Hides a provider's logo whose image can't be loaded; the failure counts as handled. */
public class LogoErrorListener implements ImageRequest.ImageRequestBuilder.ImageErrorListener {
    private final View logoView;

    public LogoErrorListener(View logoView) {
        this.logoView = logoView;
    }

    @Override
    public boolean onError(Exception e) {
        logoView.setVisibility(View.GONE);
        return true;
    }
}
