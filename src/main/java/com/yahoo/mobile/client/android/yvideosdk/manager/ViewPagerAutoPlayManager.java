package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * A video feed autoplay manager for video pagers. Inherits from base video feed manager
 * {@link AutoPlayManager}.
 *
 * To set-up a video pager use case:
 * 1. Add each video instance using {@link #startManagingPresentation(FrameLayout, InputOptions, int)}.
 * 2. Use the 'setPageSelected' method on page changed callback.
 *
 * To handle a Stream carousel in a view pager:
 * 1. use {@link StreamViewPagerAutoPlayManager}
 *
 */
@Deprecated
public class ViewPagerAutoPlayManager extends AutoPlayManager<VideoPresentation>
        implements ViewPager.OnPageChangeListener {

    /**
     * Starts at 0, so page 0 counts as selected before any setPageSelected call.
     */
    private int mPageSelected;

    /**
     * Whether playback has started since the selected page last changed. Until then the next
     * presentation asked to play may start; afterwards only the selected page's presentation may.
     */
    private boolean mPlayStartedSinceNewPage;

    public ViewPagerAutoPlayManager(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Scroll callbacks are ignored; only a settled selection changes which page may play.
        setPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public VideoPresentation createPresentation(final FrameLayout container, final String uniqueId) {
        return new InlineVideoPresentation(getContext(), container, uniqueId);
    }

    /**
     * Checks whether the presentation's container is tagged with the currently selected page position.
     *
     * @param presentation The view that needs to confirm it is the main view.
     * @return True if this view is the current main view, false otherwise.
     */
    public boolean isPresoPageSelected(VideoPresentation presentation) {

        final Object positionObject = presentation.getContainer().getTag(
                R.id_2.autoplay_manager_position_tag_key);
        // Containers with no tag or a non-Integer tag never count as selected.
        return positionObject instanceof Integer && (int)positionObject == mPageSelected;
    }

    /**
     * Controls which page in the {@link ViewPager} that should be played.
     * @param pageSelected The page position.
     */
    public void setPageSelected(final int pageSelected) {
        mPageSelected = pageSelected;
        // Reset so the first start after a page change is allowed even from a non-selected page.
        mPlayStartedSinceNewPage = false;
        // Makes the manager re-evaluate which presentations should play under the new selection.
        presentationsAreDirty();
    }

    @Override
    public void startPlaying(final VideoPresentation presentation) {
        // Once playback has started for this page, only the selected page's presentation may start
        if (mPlayStartedSinceNewPage && !isPresoPageSelected(presentation)) {
            // Only non-selected pages are blocked once a play has started, so the selected page
            // can still start at any time.
            return;
        }

        // Mark that playback has now started for the current page
        mPlayStartedSinceNewPage = true;

        super.startPlaying(presentation);
    }

    @Override
    public void updatePresentationActiveState(VideoPresentation presentation, boolean isAutoplayActive) {
        super.updatePresentationActiveState(presentation, isAutoplayActive);
        presentation.setWillAutoplay(isAutoplayActive());
        // Only the selected page's presentation becomes active, and none while autoplay is
        // inactive.
        presentation.setIsActive(isAutoplayActive ? isPresoPageSelected(presentation) : false);
    }

    /**
     * Start managing video presentation.
     *
     * @param container A container of the {@link VideoPresentation}.
     * @param videoUuid The video UUID.
     * @param posterUrl The poster image URL.
     * @param index The position in the {@link androidx.viewpager.widget.PagerAdapter}.
     * @return The initialized presentation.
     */
    @Deprecated
    public VideoPresentation startManagingPresentation(FrameLayout container, String videoUuid, String posterUrl, int index) {
        final VideoPresentation presentation = startManagingPresentation(container, InputOptions.builder()
                .videoUUid(videoUuid).posterUrl(posterUrl).build(), index);

        return  presentation;
    }

    /**
     * Start managing video presentation.
     *
     * @param container A container of the {@link VideoPresentation}.
     * @param inputOptions The list of input options to init the video with.
     * @param index The position in the {@link androidx.viewpager.widget.PagerAdapter}.
     * @return The initialized presentation.
     */
    public VideoPresentation startManagingPresentation(FrameLayout container, InputOptions inputOptions, int index) {
        final VideoPresentation presentation = super.startManagingPresentation(container, inputOptions);
        // The tag must be set before marking dirty so the re-evaluation sees the page position.
        presentation.getContainer().setTag(R.id_2.autoplay_manager_position_tag_key, index);
        presentationsAreDirty();
        return presentation;
    }
}
