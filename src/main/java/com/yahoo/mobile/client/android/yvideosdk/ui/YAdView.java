package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The ad player view of the older video SDK (the ad sink's view): the playback chrome plus the
 * ad slug and the more-info button, driven by a {@link YAdViewController}.
 */
@Deprecated
public interface YAdView extends YPlaybackView {

    void setAdSlug(String text);

    void setMoreInfoButtonOnClickListener(@Nullable View.OnClickListener onClickListener);

    void showMoreInfoButton();

    void hideMoreInfoButton();
}
