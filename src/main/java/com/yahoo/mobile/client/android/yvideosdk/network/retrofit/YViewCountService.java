/*
 * Declares two Retrofit GET endpoints: one for a video's view count by uuid, filtered by device
 * type, region and language, and one for concurrent viewer counts by id. Each returns a small
 * response model whose getter reads the first result and gives -1 when the wrapper or its list is
 * missing or empty. The nested result classes have private constructors and are read through
 * static accessors, with JSON field names set by @JsonKey.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import java.util.List;

import json.JsonKey;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YViewCountService {
    /**
     * The uuid is put into the path and the three values are appended as the dev_type, region and
     * lang query parameters.
     */
    @GET("/v1/video/videos/{uuid}")
    Call<ViewCount> getViewCount(@Path("uuid") String id,
                                                       @Query("dev_type") String deviceType,
                                                       @Query("region") String region,
                                                       @Query("lang") String lang);

    @GET("/v1/video/viewercounts")
    Call<ViewerCounts> getConcurrentViewers(@Query("id") String id);

    class ViewerCounts {
        @JsonKey("counts")
        private CountResult countResult;

        /**
         * Only the first result counts: results with 12 and 30 viewers give 12, while a missing or
         * empty list gives -1, which callers should read as no data.
         */
        public long getViewerCount() {
            if (countResult != null &&
                    CountResult.getResults(countResult) != null &&
                    !CountResult.getResults(countResult).isEmpty()) {
                // The cast is needed because getResults returns a raw List.
                return CountResult.Result.getViewerCount2((CountResult.Result) CountResult.getResults(countResult).get(0));
            } else {
                return -1;
            }
        }

        public static class CountResult {
            @JsonKey("result")
            private List<Result> results;

            private CountResult() {}

            public static List getResults(CountResult countResult) {
                return countResult.results;
            }

            public static class Result {
                @JsonKey("viewerCount")
                private long viewerCount;

                private Result() {}

                public static long getViewerCount2(Result result) {
                    return result.viewerCount;
                }
            }
        }
    }

    class ViewCount {
        @JsonKey("videos")
        private VideoResults videoResults;

        /**
         * Same rule as getViewerCount: the first video's view_count, or -1 when the wrapper or its
         * list is missing or empty.
         */
        public long getViewCount() {
            if(videoResults != null &&
                    VideoResults.getVideos(videoResults) != null &&
                    !VideoResults.getVideos(videoResults).isEmpty()) {
                return VideoResults.Video.getViewCount2((VideoResults.Video) VideoResults.getVideos(videoResults).get(0));
            } else {
                return -1;
            }
        }

        public static class VideoResults {
            @JsonKey("result")
            private List<Video> videos;

            private VideoResults() {}

            public static List getVideos(VideoResults videoResults) {
                return videoResults.videos;
            }

            public static class Video {
                @JsonKey("view_count")
                private long viewCount;

                private Video() {}

                public static long getViewCount2(Video video) {
                    return video.viewCount;
                }
            }
        }
    }
}
