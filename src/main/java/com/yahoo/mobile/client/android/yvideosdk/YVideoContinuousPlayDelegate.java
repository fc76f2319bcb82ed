package com.yahoo.mobile.client.android.yvideosdk;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps a playlist with a seed video plus a queue of related videos and fetches more
 * recommendations when the queue holds 5 or fewer items.
 */
@Deprecated
public class YVideoContinuousPlayDelegate {
    public static final String TAG = "YVideoContinuousPlayDelegate";

    private static final int RELATED_VIDEO_MAX_RETRIES = 5;
    private static final int RELATED_VIDEO_REQUEST_COUNT = 20;
    private static final int RELATED_VIDEO_THRESHOLD = 5;

    private final MediaItemDelegate mSapiMediaItemDelegate;
    private final WeakReference<VideoController> mToolboxRef;

    private int mCount;

    private HashSet<String> mRelatedVideosSet;
    private YVideoPlayList mYVideoPlayList;

    private int mStart;

    private MediaItemRequest mRelatedVideosFetchRequest;

    public YVideoContinuousPlayDelegate(MediaItemDelegate mediaItemDelegate, List<SapiMediaItem> videoObjects, VideoController toolbox) {
        mToolboxRef = new WeakReference<VideoController>(toolbox);

        mSapiMediaItemDelegate = mediaItemDelegate;

        mRelatedVideosSet = new HashSet<String>();

        mYVideoPlayList = new YVideoPlayList();

        if (videoObjects != null && !videoObjects.isEmpty()) {

            // The first item is the seed video.
            updateSeedVideoInfo(getYVideoInfoFromMediaItem(videoObjects.get(0)));

            // The remaining items go into the related video queue.
            addVideos(videoObjects.subList(1, videoObjects.size()));
        }
    }

    /**
     * Convert media items into YVideoInfos and store them into the Related Video Queue.
     * @param mediaItems A list of media items.
     */
    private void addVideos(final List<SapiMediaItem> mediaItems) {

        for (MediaItem relatedVideo : mediaItems) {
            final YVideoInfo yVideoInfo = getYVideoInfoFromMediaItem(relatedVideo);
            mYVideoPlayList.addToRelatedVideosInfoQueue(yVideoInfo);
        }
    }

    private void fetchRelatedVideos() {
        final VideoController videoController = mToolboxRef.get();
        MediaItem mediaItem = mYVideoPlayList.getSeedVideoInfo().getMediaItem();
        // Does nothing once the controller has been garbage collected or when the seed is not a
        // SapiMediaItem.
        if (videoController != null && mediaItem instanceof SapiMediaItem) {
            mRelatedVideosFetchRequest = mSapiMediaItemDelegate
                .getRecommendedMediaItems(videoController.getNetworkInstrumentationListener(), mediaItem, mVideoResponseListener,
                (SapiRecommendationsConfig.builder())
                    .start(mStart)
                    .count(mCount)
                    .build());
        }
    }

    public void cancelRelatedVideosRequest() {
        if (mRelatedVideosFetchRequest != null) {
            mRelatedVideosFetchRequest.cancel();
        }
    }

    /**
     * Request related videos for the seed video.
     */
    public void requestRelatedVideos() {
        // Repeats the threshold check, so requestRelatedVideos and requestRelatedVideosIfNeeded
        // behave the same way.
        if (!shouldRequestRelatedVideos()) {
            return;
        }

        // The number of videos played since the seed video was last played.
        int offset = mYVideoPlayList.getRelatedVideoHistory().size();

        // The start index skips what has been played and what is already queued; for example, with
        // 3 in history and 4 queued, the request asks for items 7 to 26.
        mStart = offset + mYVideoPlayList.getRelatedVideoQueue().size();
        mCount = RELATED_VIDEO_REQUEST_COUNT;

        fetchRelatedVideos();
    }

    /**
     * Request related videos only if it satisfies the threshold condition.
     */
    public void requestRelatedVideosIfNeeded() {
        if (shouldRequestRelatedVideos()) {
            requestRelatedVideos();
        }
    }

    final MediaItemResponseListener mVideoResponseListener = new RelatedVideosResponseListener();

    public class RelatedVideosResponseListener implements MediaItemResponseListener {

        private int mCurrentRetryCount;

        private RelatedVideosResponseListener() {}

        @Override
        public void onMediaItemsAvailable(@NonNull List<? extends MediaItem<?, ?, ?, ?, ?, ?>> mediaItems) {

            if (!mediaItems.isEmpty()) {
                mCurrentRetryCount = 0;
                // parse the videos, convert to YVideoInfo
                for (MediaItem<?, ?, ?, ?, ?, ?> item : mediaItems) {
                    // The SAPI delegate answers the related video request with SAPI items.
                    SapiMediaItem relatedVideo = (SapiMediaItem) item;

                    // Check repetitive videos.
                    if (!mRelatedVideosSet.contains(relatedVideo.getMediaItemIdentifier().getId())){ // Add only unique videos that are not in the hashset yet.
                        final YVideoInfo yVideoInfo = getYVideoInfoFromMediaItem(relatedVideo);

                        if (mYVideoPlayList != null && yVideoInfo != null) {
                            mYVideoPlayList.addToRelatedVideosInfoQueue(yVideoInfo);
                            mRelatedVideosSet.add(yVideoInfo.getUuid());
                        }
                    }
                }
            } else {

                // In case the retrieved related videos list is empty, try refetching
                // the videos while fewer than RELATED_VIDEO_MAX_RETRIES attempts were made.
                if (++mCurrentRetryCount < RELATED_VIDEO_MAX_RETRIES) {
                    fetchRelatedVideos();
                }
            }
        }
    }

    private YVideoInfo getYVideoInfoFromMediaItem(MediaItem mediaItem) {
        return YVideoInfo.fromMediaItem(mediaItem);
    }

    /**
     * Determine whether we should request more related videos, if the current related videos queue satisfies the threshold value.
     * @return True or False
     */
    private boolean shouldRequestRelatedVideos() {
        // A null queue counts as below the threshold, so it triggers a request.
        if (mYVideoPlayList.getRelatedVideoQueue() == null || mYVideoPlayList.getRelatedVideoQueue().size() <= RELATED_VIDEO_THRESHOLD) {
            return true;
        }

        return false;
    }

    private void updateSeedVideoInfo(YVideoInfo yVideoInfo) {
        mYVideoPlayList.setSeedVideoInfo(yVideoInfo);
    }

    /**
     * @return Related Videos Info Queue inside the video playlist.
     */
    public List<YVideoInfo> getRelatedVideoQueue() {
        return mYVideoPlayList.getRelatedVideoQueue();
    }

    /**
     * @return playlist management object that maintains videos to be played and the current history.
     */
    public YVideoPlayList getVideoPlayList() {
        return mYVideoPlayList;
    }

    /**
     * Check whether the related video queue exists and is empty.
     * @return True or False
     */
    public boolean hasEmptyVideoQueue() {
        return getVideoPlayList().getRelatedVideoQueue() != null && getVideoPlayList().getRelatedVideoQueue().isEmpty();
    }

    /**
     * Checks whether the next video can be played.
     * @return True or False
     */
    public boolean hasNextVideo(){
        return getVideoPlayList().hasNextVideoReady();
    }

    public void setCurrentVideo(YVideoInfo yVideoInfo){
        mYVideoPlayList.updateCurrentVideo(yVideoInfo);
    }

    public void setPlaylist(YVideoPlayList yVideoPlayList){
        mYVideoPlayList = yVideoPlayList;
    }
}
