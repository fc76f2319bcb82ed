package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.VideoItem;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.List;

/**
 * The lightbox's rows: each shows a video's title under the frame its player is bound into; a tap
 * on the frame asks for play.
 */
public class LightboxAdapter extends RecyclerView.Adapter<LightboxAdapter.ViewHolder> {

    public interface AdapterCallback {
        void onPlayClicked(int position, View view);

        void onVideoBound(FrameLayout layout, InputOptions options, YVideo video);
    }

    private final List<VideoItem> videos;
    private final AdapterCallback callback;

    public LightboxAdapter(List<VideoItem> videos, AdapterCallback callback) {
        this.videos = videos;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_lightbox_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.title.setText(item.getTitle());
        holder.videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPlayClicked(holder.getAdapterPosition(), view);
            }
        });
        InputOptions options = InputOptions.builder().videoUUid(item.getVideoUuid()).experienceName("lightbox").build();
        YVideo video = YVideo.builder().id(item.getVideoUuid()).title(item.getTitle())
                .streamingUrl(item.getStreamingUrl()).thumbnailUrl(item.getThumbnailUrl()).build();
        callback.onVideoBound(holder.videoFrame, options, video);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout videoFrame;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            videoFrame = itemView.findViewById(R.id.yahoo_videosdk_lightbox_video_frame);
            title = itemView.findViewById(R.id.yahoo_videosdk_lightbox_video_title);
        }
    }
}
