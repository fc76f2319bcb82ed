package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link DefaultAdTitleView#onSponsoredAssetClick}. */
final class TitleAssetClickLambda {
    private TitleAssetClickLambda() {}

    static View.OnClickListener create(DefaultAdTitleView view) {
        return view::onSponsoredAssetClick;
    }
}
