package lib.news.core.stream.presentation.views;

import android.view.View;
import android.widget.ImageView;

import shared.news.core.common.ui.ImageRequest;

/** The view that shows a provider's logo in place of a missing thumbnail: a logo that can't be loaded leaves it empty and hidden. */
public class ThumbnailTarget implements ImageRequest.ImageRequestBuilder.ImageErrorListener {
    private final ImageView logoView;

    public ThumbnailTarget(ImageView logoView) {
        this.logoView = logoView;
    }

    @Override
    public boolean onError(Exception e) {
        logoView.setImageDrawable(null);
        logoView.setVisibility(View.GONE);
        return true;
    }
}
