package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * The content player view of the older video SDK (the content sink's view), driven by a
 * {@link YVideoViewController}.
 */
@Deprecated
public interface YVideoView extends YPlaybackView {
}
