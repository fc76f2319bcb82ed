package com.yahoo.mobile.client.android.yvideosdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import javax.inject.Singleton;

import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;
import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.VideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.RelatedVideosFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.SapiRelatedVideoCallbackListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.SapiVideoCallbackListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.SapiVideoCallbackListenerWithRelatedVideoInstrumentation;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideosFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.internal.core.init.SdkInitializer;
import com.yahoo.mobile.client.android.yvideosdk.util.LocaleUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.SapiUrlSigner;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoListUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoRequestDefaults;
import com.yahoo.mobile.client.android.yvideosdk.common.privacy.LogPolicy.PrivacyLevel;
import com.yahoo.mobile.client.android.yvideosdk.common.logging.VideoLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds video fetch requests and checks network connectivity.
 */
@Singleton
public class YVideoNetworkUtil {

    private static final String TAG = YVideoNetworkUtil.class.getSimpleName();

    private static final String CHANNEL_REQUEST_PATH = "v1/video/alias/channels/wf-channel=related-videos";

    private static final String REQUEST_SCHEME = "https";

    private static final String REQUEST_AUTHORITY = "video.media.yql.yahoo.com";


    private Context mContext;

    private FeatureManager mFeatureManager;

    public YVideoNetworkUtil(Context context, FeatureManager featureManager) {
        // The SDK is initialised before any request can be built, so every fetch request created
        // here sees an initialised SDK.
        SdkInitializer.getInstance().init(context);

        mContext = context;
        mFeatureManager = featureManager;
    }

    /**
     * True only when an active network exists and reports connected; a null active network counts
     * as offline.
     */
    public boolean hasConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Checks the Wi-Fi network alone, so this can be false while hasConnectivity() is true over
     * mobile data.
     */
    public boolean hasWifiConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected() ? true : false;
    }

    /**
     * imageResolution is accepted but not used in building this request; the URL comes from
     * getUrl.
     */
    public YVideoFetchRequest requestSingleVideoWithAds(InputOptions inputOptions,
                                                           AdDeviceInfo videoSdkOptions,
                                                           int imageResolution,
                                                           VideoResponseListener videoListener,
                                                           InstrumentationListener instrumentationListener,
                                                           int bucket, String cdnBucket) {
        String videoUuid = inputOptions.getVideoUUid();
        List<String> videoUuidList = Collections.singletonList(videoUuid);
        // The single UUID goes through the same list-based URL path as multiple videos, so a list
        // of one yields a URL with no comma.
        String sapiUrl = getUrl(bucket, videoUuidList, videoSdkOptions, cdnBucket, inputOptions);

        SapiVideoCallbackListener callback = new SapiVideoCallbackListener(videoUuidList, inputOptions.getLocation(), videoListener, instrumentationListener, sapiUrl);
        return new VideosFetchRequest(sapiUrl, callback);
    }

    public YVideoFetchRequest requestMultipleVideoWithAds(List<String> videoUuidList,
                                                             AdDeviceInfo videoSdkOptions,
                                                             int imageResolution,
                                                             VideoResponseListener videoListener,
                                                             InstrumentationListener instrumentationListener,
                                                             int bucket, String cdnBucket,
                                                             InputOptions inputOptions) {
        YVideoFetchRequest videosFetchRequest;
        // A null or empty list never reaches getUrl with that list, which keeps the alternate URL
        // branch from calling get(0) on an empty list.
        if (videoUuidList != null && !videoUuidList.isEmpty()) {
            String sapiUrl = getUrl(bucket, videoUuidList, videoSdkOptions, cdnBucket, inputOptions);

            SapiVideoCallbackListener callback = new SapiVideoCallbackListener(videoUuidList, inputOptions.getLocation(), videoListener, instrumentationListener, sapiUrl);

            videosFetchRequest = new VideosFetchRequest(sapiUrl, callback);
        } else { // uuid list is empty. Create a fake videosFetchRequest instead of returning null.
            videosFetchRequest = fakeYVideoFetchRequest(videoSdkOptions, imageResolution, videoListener, instrumentationListener, bucket, cdnBucket, inputOptions);
        }

        return videosFetchRequest;
    }

    public YVideoFetchRequest requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(List<YVideo> metadataList,
                                                                                            AdDeviceInfo videoSdkOptions,
                                                                                            int imageResolution,
                                                                                            VideoResponseListener videoListener,
                                                                                            InstrumentationListener instrumentationListener,
                                                                                            int bucket, String cdnBucket,
                                                                                            InputOptions inputOptions) {
        YVideoFetchRequest videosFetchRequest;
        if (metadataList != null && !metadataList.isEmpty()) {
            // UUIDs are taken from the metadata so the callback can later match response videos
            // back to their original entries by id.
            List<String> videoUuidList = VideoListUtil.getInstance().getUuids(metadataList);
            String sapiUrl = getUrl(bucket, videoUuidList, videoSdkOptions, cdnBucket, inputOptions);

            SapiVideoCallbackListenerWithRelatedVideoInstrumentation callback = new SapiVideoCallbackListenerWithRelatedVideoInstrumentation(videoUuidList, inputOptions.getLocation(), videoListener, instrumentationListener, sapiUrl, metadataList);

            videosFetchRequest = new VideosFetchRequest(sapiUrl, callback);
        } else { // uuid list is empty. Create a fake videosFetchRequest instead of returning null.
            videosFetchRequest = fakeYVideoFetchRequest(videoSdkOptions, imageResolution, videoListener, instrumentationListener, bucket, cdnBucket, inputOptions);
        }

        return videosFetchRequest;
    }

    /**
     * Builds a real request with an empty UUID list, so callers always get a non-null request they
     * can start and cancel.
     */
    private YVideoFetchRequest fakeYVideoFetchRequest(AdDeviceInfo videoSdkOptions, int imageResolution, VideoResponseListener videoListener, InstrumentationListener instrumentationListener, int bucket, String cdnBucket, InputOptions inputOptions) {
        List<String> videoUuidList = new ArrayList<>();
        // An empty list skips the alternate URL and formats the SAPI URL with an empty UUID
        // string.
        String sapiUrl = getUrl(bucket, videoUuidList, videoSdkOptions, cdnBucket, inputOptions);
        SapiVideoCallbackListener callback = new SapiVideoCallbackListener(videoUuidList, inputOptions.getLocation(), videoListener, instrumentationListener,  sapiUrl);

        return new VideosFetchRequest(sapiUrl, callback);
    }

    /**
     * Helper function to calculate and return the SAPI Url
     * @param bucket - This controls whether the feature manager's alternate url or the SAPI endpoint is used
     * @param videoUuidList - list of video uuids
     * @param videoSdkOptions - videoSdk options
     * @param cdnBucket - represents which cdn bucket to use
     * @return the SAPI url to use to fetch video data
     */
    private String getUrl(int bucket, List<String> videoUuidList, AdDeviceInfo videoSdkOptions, String cdnBucket, InputOptions inputOptions) {
        String ret;

        // use the alternate url for buckets at or above the threshold
        if (bucket >= mFeatureManager.getAlternateUrlBucketThreshold() && !videoUuidList.isEmpty()) {
            ret = mFeatureManager.getAlternateUrl(videoUuidList.get(0));
            // An empty or null alternate URL falls through to the SAPI URL rather than being
            // returned.
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        }

        // we will reach here if the bucket is below the threshold or if the url was empty
        // default to existing sapi logic
        ret = createSapiUrl(mFeatureManager.getSapiUrlFormat(), videoUuidList, videoSdkOptions, cdnBucket, mFeatureManager.isHlsPreEnabled(), inputOptions);

        return ret;
    }

    /**
     * Use this method to fetch the related videos.
     * @param inputOptions input options holding the channel and video ids.
     * @param videoSdkOptions Params that the video ad sdk will use
     * @param imageResolution The image resolution to fetch for the related videos
     * @param videoListener Listener to get response back from SAPI.
     * @param instrumentationListener the listener to send instrumentation to.
     * @param start the start count, that determines what video on the list the first related video will be
     * @param count the number of related videos that we should fetch
     * @return the request fetching the related videos
     */
    public YVideoFetchRequest requestRelatedVideos(InputOptions inputOptions,
                                                      AdDeviceInfo videoSdkOptions,
                                                      int imageResolution,
                                                      VideoResponseListener videoListener,
                                                      InstrumentationListener instrumentationListener,
                                                      int start, int count) {

        String channelId = inputOptions.getChannelId();
        String channelAlias = inputOptions.getChannelAlias();
        String videoUuid = inputOptions.getVideoUUid();


        String requestUrl = getRelateVideoUrl(channelId, channelAlias,
                videoUuid, videoSdkOptions, imageResolution, start, count);
        // No UUIDs or location are passed, so this callback works only from the URL and the
        // response body.
        SapiRelatedVideoCallbackListener relatedVideosCallback = new SapiRelatedVideoCallbackListener(null, null, videoListener, instrumentationListener, requestUrl);
        return new RelatedVideosFetchRequest(requestUrl, relatedVideosCallback);
    }

    /**
     * Method specifically builds the YQL url for requesting related videos.
     *
     * @param channelId - the ID of the channel from which related videos will come
     * @param channelAlias - the string alias of the channel from which the related videos will come
     * @param videoUuid - the uuid of the video the related videos are fetched for
     * @param videoSdkOptions - the device and site options of the video SDK
     * @param imageResolution - the image size sent with the request
     * @param start the start count, that determines what video on the list the first related video will be
     * @param count the number of related videos that we should fetch
     * @return the URL String to fetch related videos data
     */
    /* package */String getRelateVideoUrl(String channelId, String channelAlias, String videoUuid,
                                          AdDeviceInfo videoSdkOptions, int imageResolution, int start, int count) {

        // appendEncodedPath keeps the slashes and the equals sign in CHANNEL_REQUEST_PATH as they
        // are, so it stays a multi-segment path.
        Uri server = Uri.parse(System.getProperty("servers.relatedvideos.url", REQUEST_SCHEME + "://" + REQUEST_AUTHORITY));
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(server.getScheme())
                .encodedAuthority(server.getEncodedAuthority())
                .appendEncodedPath(CHANNEL_REQUEST_PATH)
                .appendQueryParameter("video_uuid", videoUuid)
                .appendQueryParameter("start", String.valueOf(start))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("dev_type", videoSdkOptions.getDevType())
                .appendQueryParameter("site", videoSdkOptions.getSite())
                .appendQueryParameter("image_sizes", String.valueOf(imageResolution))
                .appendQueryParameter("region", videoSdkOptions.getRegion())
                .appendQueryParameter("pver", "5.3.6.5")
                .appendQueryParameter("lang", LocaleUtil.getLanguage());

        // channel_id wins over channel_alias; when both are empty, neither parameter is sent.
        if (!TextUtils.isEmpty(channelId)) {
            uriBuilder.appendQueryParameter("channel_id", channelId);
        } else if (!TextUtils.isEmpty(channelAlias)) {
            uriBuilder.appendQueryParameter("channel_alias", channelAlias);
        }

        return uriBuilder.build().toString();
    }

    /**
     * Unpacks account id, site, screen width and device type from the options into strings for the
     * full builder.
     */
    private static String createSapiUrl(final String unsignedSapiUrl, List<String> uuidList,
                                       AdDeviceInfo videoSdkOptions, String cdnBucket, boolean hlsPre, InputOptions inputOptions) {
        return createSapiUrl(unsignedSapiUrl, uuidList, String.valueOf(videoSdkOptions.getAccountId()), videoSdkOptions.getSite(), String.valueOf(VideoRequestDefaults.getScreenWidth()),
                videoSdkOptions.getDevType(), cdnBucket, videoSdkOptions, hlsPre, inputOptions);
    }

    private static String createSapiUrl(final String unsignedSapiUrl, List<String> uuidList,
                                       String acctId, String site, String screenWidth,
                                       String devType, String cdnBucket,
                                       AdDeviceInfo videoSdkOptions, boolean hlsPre, InputOptions inputOptions) {
        StringBuilder uuidBuilder = new StringBuilder();
        // Joins UUIDs with commas, e.g. [a, b, c] becomes "a,b,c".
        for (int i = 0; i < uuidList.size(); i++) {
            uuidBuilder.append(uuidList.get(i));
            // The separator is skipped only after the last position, so duplicates are still
            // separated, e.g. [a, c, b, c] becomes "a,c,b,c".
            if (i < uuidList.size() - 1) {
                uuidBuilder.append(",");
            }
        }
        // The format string receives the joined UUIDs, so it needs exactly one placeholder for
        // them.
        String sapiUrl = String.format(unsignedSapiUrl, uuidBuilder);
        // Signing happens on the formatted base URL before the extra query parameters below are
        // appended, so those parameters are not part of what was signed.
        String signedBaseUrl = SapiUrlSigner.sign(sapiUrl, uuidBuilder.toString(),
                videoSdkOptions, inputOptions.getLocation());

        Uri.Builder builder = Uri.parse(signedBaseUrl).buildUpon();
        builder.appendQueryParameter("acctid", acctId)
                .appendQueryParameter("format", "m3u8")
                .appendQueryParameter("site", site)
                .appendQueryParameter("width", screenWidth)
                .appendQueryParameter("rt", "android_app")
                .appendQueryParameter("devtype", devType)
                .appendQueryParameter("region", videoSdkOptions.getRegion())
                .appendQueryParameter("deviceId", videoSdkOptions.getDeviceId())
                .appendQueryParameter("dnt", String.valueOf(videoSdkOptions.getDoNotTrack()))
                .appendQueryParameter("pspid", videoSdkOptions.getPspid())
                .appendQueryParameter("hlspre", String.valueOf(hlsPre))
                .appendQueryParameter("pver", "5.3.6.5")
                .appendQueryParameter("androidVersion", Integer.toString(1));

        // The cdn parameter is sent only when a bucket is given.
        if (!TextUtils.isEmpty(cdnBucket)) {
            builder.appendQueryParameter("cdn", cdnBucket);
        }

        Uri uri = builder.build();

        // The full URL is logged at a sensitive privacy level because it carries the device id and
        // location-based signature.
        VideoLogger.d("videoadsdk_", "SAPI_URL: " + uri.toString(),
                PrivacyLevel.YAHOO_SENSITIVE);
        return uri.toString();
    }

    private List<String> getUuidListFromMetaDataList(List<VideoMetadata> metadataList) {
        List<String> uuidList = new ArrayList<>();
        for (VideoMetadata curMeta : metadataList) {
            uuidList.add(curMeta.getUuid());
        }
        return uuidList;
    }
}
