/*
 * Handles a video lookup by reporting instrumentation, logging videos with a bad status, and
 * passing the videos to the response listener. The caller may supply the video metadata it already
 * had. The constructor indexes that metadata by id, and updateVideoListWithPlaylistInfo() copies
 * each returned video while taking playlist id, playlist instrumentation, vrm, finance tickers and
 * tags from the matching earlier entry. When no earlier list was given, the server list is handed
 * on unchanged. A failed HTTP status only produces an instrumentation report with a null
 * instrument string.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.NetworkInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.network.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.network.data.VideoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class SapiVideoCallbackListenerWithRelatedVideoInstrumentation extends SapiCallbackListener<VideoResponse> {

    @VisibleForTesting
    protected VideoResponse mVideoResponse;

    /**
     * Null when the original list was null or empty; updateVideoListWithPlaylistInfo() treats that
     * as nothing to merge.
     */
    protected Map<String, YVideo> mOriginalMetadataMap;

    public SapiVideoCallbackListenerWithRelatedVideoInstrumentation(List<String> uuids,
                                                                    Location location, VideoResponseListener videoResponseListener,
                                                                    NetworkInstrumentationListener networkInstrumentationListener, String url,
                                                                    List<YVideo> originalMetadataList) {
        super(uuids, location, videoResponseListener, networkInstrumentationListener, url);

        if (originalMetadataList != null && !originalMetadataList.isEmpty()) {
            mOriginalMetadataMap = new HashMap<>();
            for (int i = 0; i < originalMetadataList.size(); i++) {
                // Duplicate ids keep the later entry because put overwrites; ids a, b, a give two
                // entries, with the second a winning.
                mOriginalMetadataMap.put(originalMetadataList.get(i).getId(), originalMetadataList.get(i));
            }
        }
    }

    @Override
    public void response(Call<VideoResponse> call, Response<VideoResponse> response) {
        // Must run first, because it fills the latency, status code and length that the getters
        // below return.
        super.response(call, response);

        if (response.isSuccessful()) {
            mVideoResponse = response.body();

            // The body is used without a null check, so a successful response is expected to carry
            // one.
            instrumentResponse(getLatency(), getStatusCode(), getResponseLength(),
                    mVideoResponse.getInstrumentString());

            List<YVideo> originalVideoList = mVideoResponse.getVideosList();
            // Only reports; invalid videos stay in the list that is handed on.
            logInvalidVideosFromList(originalVideoList);

            List<YVideo> updatedVideoList = updateVideoListWithPlaylistInfo(originalVideoList);

            // Falls back to the server list when the merge gave null or an empty list, so an empty
            // server list is passed on as it is.
            getVideoResponseListener().handleVideos(updatedVideoList == null || updatedVideoList.isEmpty() ?
                    originalVideoList : updatedVideoList);
        } else {
            instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
        }
    }

    @VisibleForTesting
    public List<YVideo> updateVideoListWithPlaylistInfo(@NonNull List<YVideo> originalVideoList) {
        if (mOriginalMetadataMap != null && !mOriginalMetadataMap.isEmpty()) {

            List<YVideo> updatedVideoList = new ArrayList<>();
            for (int i = 0; i < originalVideoList.size(); i++) {
                YVideo currentVideo = originalVideoList.get(i);
                // A returned id that is not in the map keeps the server video as it is.
                YVideo originalVideo = mOriginalMetadataMap.get(currentVideo.getId());
                if (originalVideo == null) {
                    updatedVideoList.add(currentVideo);
                    continue;
                }

                // Every field comes from the server video except playlistId,
                // playlistInstrumentation, vrm, financeTickers and tags, which come from the
                // earlier metadata. For example, a returned video with id x and a new title keeps
                // that title but takes x's playlist id from the list given to the constructor.
                updatedVideoList.add(YVideo.builder()
                                            .statusCode(currentVideo.getStatusCode())
                                            .statusMessage(currentVideo.getStatusMessage())
                                            .title(currentVideo.getTitle())
                                            .segments(currentVideo.getSegments())
                                            .description(currentVideo.getDescription())
                                            .streamingUrl(currentVideo.getStreamingUrl())
                                            .cdn(currentVideo.getCdn())
                                            .thumbnailUrl(currentVideo.getThumbnailUrl())
                                            .id(currentVideo.getId())
                                            .publishTime(currentVideo.getPublishTime())
                                            .midrollAdoptDur(currentVideo.getMidrollAdoptDur())
                                            .duration(currentVideo.getDuration())
                                            .lmsId(currentVideo.getLmsId())
                                            .isrc(currentVideo.getIsrc())
                                            .mmActivityId(currentVideo.getMmActivityId())
                                            .featuredArtistList(currentVideo.getFeaturedArtistList())
                                            .directorList(currentVideo.getDirectorList())
                                            .mainArtistList(currentVideo.getMainArtistList())
                                            .labelList(currentVideo.getLabelList())
                                            .showName(currentVideo.getShowName())
                                            .providerId(currentVideo.getProviderId())
                                            .providerName(currentVideo.getProviderName())
                                            .eventType(currentVideo.getEventType())
                                            .spaceId(currentVideo.getSpaceId())
                                            .isCastable(currentVideo.getIsCastable())
                                            .playlistId(originalVideo.getPlaylistId())
                                            .playlistInstrumentation(originalVideo.getPlaylistInstrumentation())
                                            .vrm(originalVideo.getVrm())
                                            .financeTickers(originalVideo.getFinanceTickers())
                                            .articleUrl(currentVideo.getArticleUrl())
                                            .drmType(currentVideo.getDrmType())
                                            .aspectRatio(currentVideo.getAspectRatio())
                                            .isDrmProtected(currentVideo.getIsDrmProtected())
                                            .tags(originalVideo.getTags())
                                            .width(currentVideo.getWidth())
                                            .height(currentVideo.getHeight())
                                            .viewCount(currentVideo.getViewCount())
                                            .isLiveScrubbingAllowed(currentVideo.getIsLiveScrubbingAllowed())
                                            .eventStart(currentVideo.getEventStart())
                                            .eventEnd(currentVideo.getEventEnd())
                                            .build()
                                            .setHlsMasterPlaylist(currentVideo.getHlsMasterPlaylist())
                                            .setHlsMediaPlaylistCache(currentVideo.getHlsMediaPlaylistCache()));
            }

            return updatedVideoList;
        }

        // Null means there was no original metadata; response() then falls back to the server
        // list.
        return null;
    }
}
