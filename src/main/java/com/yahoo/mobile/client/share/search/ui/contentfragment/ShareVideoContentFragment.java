/*
 * Shows video search results and passes a chosen video to a ShareListener, either straight from a
 * tap or after a web preview of its URL returns RESULT_OK under request code 1. The tapped
 * position is kept in selectedVideo and saved and restored with the instance state. This matters
 * because handleResult looks the video up again by that position, not from the returned intent.
 * Arguments read in onViewCreated decide whether the preview is shown. They also decide whether
 * the video becomes a card by first loading its thumbnail.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yahoo.mobile.client.share.search.data.DataRequest;
import com.yahoo.mobile.client.share.search.data.VideoData;
import com.yahoo.mobile.client.share.search.data.source.ItemRequestListener;
import com.yahoo.mobile.client.share.search.interfaces.ImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.ShareCallback;
import com.yahoo.mobile.client.share.search.interfaces.ShareSource;
import com.yahoo.mobile.client.share.search.util.ImageLoaders;
import com.yahoo.mobile.client.share.search.intents.IntentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareVideoContentFragment extends VideoContentFragment implements ShareCallback, VideoClickListener {

    ShareListener listener;
    private boolean enableWebPreview = true;
    private boolean generateCard = false;

    /**
     * -1 means no video has been chosen; handleResult ignores preview results while it holds -1.
     */
    private int selectedVideo = -1;
    /**
     * Set on each tap with a video and used as the URL that the web preview opens.
     */
    private String selectedUrl = "";

    @Override
    protected VideoAdapterBase createAdapter(DataRequest request, int contentWidth, ItemRequestListener listener, ArrayList results) {
        // The raw list is passed on as ArrayList<VideoData>, so callers must supply VideoData
        // items.
        return createVideoAdapter(request, contentWidth, listener, results);
    }

    protected VideoAdapter createVideoAdapter(DataRequest request, int contentWidth, ItemRequestListener listener, ArrayList<VideoData> results) {
        // Returns null when the fragment is detached. The fragment registers itself as click
        // listener, so taps reach onVideoClick.
        Activity activity = getActivity();
        VideoAdapter adapter = null;
        if (activity != null) {
            adapter = new VideoAdapter(activity.getApplicationContext(), request, contentWidth, listener, results);
            if (this.listener != null) {
                adapter.setShareListener(this.listener);
            }

            adapter.setVideoClickListener(this);
        }

        return adapter;

    }

    /**
     * Called to retrieve per-instance state from an fragment before being killed
     * so that the state can be restored in {@link #onCreate} or
     * {@link #onActivityCreated(Bundle)}.
     * <p/>
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the position lets a preview result that arrives after the fragment is recreated
        // still find its video.
        outState.putInt("selected_video", selectedVideo);
    }

    @Override
    protected void onRestoreState(Bundle state) {
        super.onRestoreState(state);
        if (state != null) {
            selectedVideo = state.getInt("selected_video", -1);
        }
    }


    @Override
    public String getScreenName() {
        return "sch_shr_video_screen";
    }

    @Override
    public void setListener(ShareSource listener) {
        this.listener = (ShareListener)listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            enableWebPreview = bundle.getBoolean("should_enable_web_preview", true);
            generateCard = bundle.getBoolean("should_generate_card", false);
        }
    }

    @Override
    public void onVideoClick(View v, int position) {
        // Open the video's source url in the web preview, or hand the video over directly
        VideoViewHolder holder = (VideoViewHolder) v.getTag();
        // The row's tag must be a VideoViewHolder for the cast to succeed; a holder without a
        // video ignores the tap and leaves the selection unchanged.
        if (holder.video != null) {
            selectedVideo = position;
            selectedUrl = holder.video.getUrl();
            if (enableWebPreview) {
                // The search query is sent with the URL. Request code 1 is the one matched in
                // onActivityResult.
                startActivityForResult(IntentFactory.createWebPreviewIntent(getActivity().getApplicationContext(), selectedUrl, getSearchQuery()), 1);
                IntentFactory.applyTransition(getActivity());
            } else {
                handleVideo(holder.video, selectedVideo, generateCard);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        handleResult(data);
                        break;
                }
        }
    }

    private void handleResult(Intent data) {
        if (data != null) {
            // Only acts when an earlier tap recorded a position.
            if (selectedVideo != -1) {
                Map<String,String> meta = new HashMap<String,String>();
                String sourceURL = data.getStringExtra("source_url");
                String description = data.getStringExtra("title");
                if (description != null) {
                    meta.put("title",description);
                }

                VideoData videoData = null;
                // The adapter is checked first and the plain list only when there is no adapter.
                // With selectedVideo 3, the fourth video is fetched.
                if (videoAdapter != null) {
                    videoData = videoAdapter.getVideo(selectedVideo);
                } else if (videoList != null) {
                    videoData = videoList.get(selectedVideo);
                }
                if (videoData != null) {
                    handleVideo(videoData, selectedVideo, generateCard);
                }
            }
        }
    }

    private void handleVideo(VideoData videoData, int position, boolean shouldGenerateCard) {
        // Without a listener nothing happens, even when card generation is on, because openVideo
        // is reached only inside this check.
        if (listener != null) {
            if (shouldGenerateCard) {
                openVideo(videoData, position);
            } else {
                listener.onVideoSelected(videoData, position);
            }
        }
    }

    private void openVideo(final VideoData videoData, final int position) {
        // Requires a video URL and an attached activity. It then shows the loading state and loads
        // the thumbnail image, handing the video and its position to VideoLoadCallback.
        if (videoData.getUrl() != null && getActivity() != null) {
            ImageLoader loader = ImageLoaders.getInstance().getImageLoader(getActivity().getApplicationContext());
            Uri uri = Uri.parse(videoData.getThumbnailUrl());
            showLoading();
            loader.loadImage(uri, new VideoLoadCallback(this, videoData, position));
        }
    }
}
