/*
 * Video fetch callback that carries playlist fields over from the caller's videos onto the fetched
 * ones. The constructor indexes the original list by id. On a successful reply the fetched list is
 * reported and checked for per-video errors. It is then rebuilt so each video whose id was in the
 * original list gets that entry's playlist id and playlist instrumentation, and the result goes to
 * the response listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.location.Location;

import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SapiVideoCallbackListenerWithRelatedVideoInstrumentation extends SapiCallbackListener<VideoResponse> {
  protected VideoResponse mVideoResponse;

  /**
   * Keyed by video id; it stays null when the original list is null or empty.
   */
  protected Map<String, YVideo> mOriginalMetadataMap;

  public SapiVideoCallbackListenerWithRelatedVideoInstrumentation(List<String> uuids, Location location, VideoResponseListener
      responseListener, InstrumentationListener instrumentationListener, String url, List<YVideo> originalVideoMetadataList) {
    super(uuids, location, responseListener, instrumentationListener, url);
    if (originalVideoMetadataList != null && !originalVideoMetadataList.isEmpty()) {
      mOriginalMetadataMap = new HashMap<>();
      for (int ix = 0; ix < originalVideoMetadataList.size(); ix++) {
        // A later entry with the same id replaces an earlier one, e.g. ids [a, b, a] leave two
        // keys, with a mapped to the third video.
        mOriginalMetadataMap.put(originalVideoMetadataList.get(ix).getId(), originalVideoMetadataList.get(ix));
      }
    }
  }

  @Override
  public void response(Call<VideoResponse> call, Response<VideoResponse> response) {
    super.response(call, response);
    if (response.isSuccessful()) {
      mVideoResponse = response.body();
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), mVideoResponse.getInstrumentString());
      // Per-video errors are reported on the fetched list, before the playlist fields are merged
      // in.
      List<YVideo> metadataList = mVideoResponse.getVideosList(getOptions(), getLocation());
      logInvalidVideosFromList(metadataList);
      List<YVideo> updatedMetadata = updateVideoListWithPlaylistInfo(metadataList);
      // A null result comes only from a missing map; an empty result comes only from an empty
      // fetched list.
      if (updatedMetadata == null || updatedMetadata.isEmpty()) {
        updatedMetadata = metadataList; // fall back to the original list so the listener does not get null.
      }
      getVideoResponseListener().handleVideos(updatedMetadata);
    } else {
      instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
    }
  }

  /**
   * Returns null when there is no original map; a response video whose id is not in the map is
   * kept as it is.
   */
  List<YVideo> updateVideoListWithPlaylistInfo(List<YVideo> metadataList) {
    if (mOriginalMetadataMap == null || mOriginalMetadataMap.isEmpty()) {
      return null;
    }

    List<YVideo> updatedMetaDataList = new ArrayList<>();
    for (int ix = 0; ix < metadataList.size(); ix++) {
      YVideo currMeta = metadataList.get(ix);
      // Each fetched video is matched to an original by id, and the order follows the fetched
      // list, e.g. fetched [b, x] against originals {a, b} gives a rebuilt b, then x unchanged.
      YVideo original = mOriginalMetadataMap.get(currMeta.getId());
      if (original == null) {
        updatedMetaDataList.add(currMeta);
        continue;
      }
      // Every field comes from the fetched video except the two playlist fields, which come from
      // the original; closed captions and HLS streams are set after build.
      YVideo videoMetadata = YVideo
          .builder()
          .statusCode(currMeta.getStatusCode())
          .statusMessage(currMeta.getStatusMessage())
          .title(currMeta.getTitle())
          .description(currMeta.getDescription())
          .streamingUrl(currMeta.getStreamingUrl())
          .cdn(currMeta.getCdn())
          .thumbnailUrl(currMeta.getThumbnailUrl())
          .id(currMeta.getId())
          .publishTime(currMeta.getPublishTime())
          .midrollAdoptDur(currMeta.getMidrollAdoptDur())
          .duration(currMeta.getDuration())
          .lmsId(currMeta.getLmsId())
          .isrc(currMeta.getIsrc())
          .featuredArtistList(currMeta.getFeaturedArtistList())
          .directorList(currMeta.getDirectorList())
          .mainArtistList(currMeta.getMainArtistList())
          .labelList(currMeta.getLabelList())
          .showName(currMeta.getShowName())
          .providerId(currMeta.getProviderId())
          .providerName(currMeta.getProviderName())
          .eventType(currMeta.getEventType())
          .spaceId(currMeta.getSpaceId())
          .yvapAdBreaks(currMeta.getYvapAdBreaks())
          .yvapCategory(currMeta.getYvapCategory())
          .yvapAdResult(currMeta.getYvapAdResult())
          .yvapAdTargeting(currMeta.getYvapAdTargeting())
          .playlistId(original.getPlaylistId())
          .playlistInstrumentation(original.getPlaylistInstrumentation())
          .build()
          .setHlsClosedCaptions(currMeta.getHlsClosedCaptions())
          .setHlsStreams(currMeta.getHlsStreams());
      updatedMetaDataList.add(videoMetadata);
    }

    return updatedMetaDataList;
  }
}
