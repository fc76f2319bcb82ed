/*
 * Turns a recommended-videos response into player media items. isValidResponse checks that a
 * channel with at least one result exists. getRelatedVideosList then walks the videos of the first
 * result and, for each one, builds a stream source, picks a thumbnail, sets metadata, an
 * identifier with optional instrumentation, and connection and tag settings. It appends the items
 * in response order. getInstrumentString reads the instrument of that same first result.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.g;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendedMediaItemResponse extends ChannelResponse {

    /**
     * @return true if the media item has a channel id or a channel name,
     * otherwise false.
     */
    private boolean isMediaItemForChannel(SapiMediaItem mediaItem) {
        // Either a non-empty channel id or a non-empty channel name is enough; a null item or a
        // null identifier gives false.
        if ((mediaItem != null)
                && (mediaItem.getMediaItemIdentifier() != null)
                && ((!TextUtils.isEmpty(mediaItem.getMediaItemIdentifier().getChannelId()))
                || !TextUtils.isEmpty(mediaItem.getMediaItemIdentifier().getChannelName()))) {
            return true;
        }
        return false;
    }

    private boolean isValidResponse() {
        // True when a channel exists with at least one result; getRelatedVideosList reads only
        // result 0.
        if (mChannel == null) {
            return false;
        }
        ChannelDetailsResponse[] channelDetailsArray = mChannel.mResult;
        if (channelDetailsArray == null || channelDetailsArray.length == 0) {
            return false;
        }

        return true;
    }

    /**
     * Returns the instrument string of the first channel result, or null if there is none.
     */
    public String getInstrumentString() {
        // Same guard as isValidResponse, written out inline.
        if (mChannel == null || mChannel.mResult == null || mChannel.mResult.length == 0) {
            return null;
        }

        return mChannel.mResult[0].mInstrument;
    }

    /**
     * Builds the related media items from the videos of the first channel result.
     *
     * @return Recommended Single Video List
     */
    public List<SapiMediaItem> getRelatedVideosList(SapiMediaItem mediaItem) {

        // An invalid response yields this empty list, never null.
        List<SapiMediaItem> relatedMediaItems = new ArrayList<>();

        if (isValidResponse() == false) {
            return relatedMediaItems;
        }

        // Only the videos of the first channel result are used; a null or empty video array gives
        // an empty list.
        VideoDetailsResponse[] videoDetailsArray = mChannel.mResult[0].mVideos;
        SapiMediaItem sapiMediaItem;

        if (videoDetailsArray != null && videoDetailsArray.length > 0) {
            for (VideoDetailsResponse videoDetails : videoDetailsArray) {

                String streamingUrl = videoDetails.mStreamingUrl;
                if (!TextUtils.isEmpty(streamingUrl)) {
                    // The URL is split at the first "?" and ".m3u8" is inserted before the query
                    // string; a URL without "?" just gets ".m3u8" appended. Because the split
                    // removes "?", the contains check is never true.
                    String[] splitUrl = videoDetails.mStreamingUrl.split("\\?");
                    if (!splitUrl[0].contains(".m3u8?")) {
                        // Example: "a/b?x=1" becomes "a/b.m3u8?x=1" and "a/b" becomes "a/b.m3u8";
                        // with two "?" characters, the text after the second one is dropped.
                        streamingUrl = splitUrl.length > 1 ? splitUrl[0] + ".m3u8?" + splitUrl[1] : splitUrl[0] + ".m3u8";
                    }
                }

                // SourceUrl
                SapiSource.Builder sourceBuilder = SapiSource.builder()
                        .streamingUrl((SapiSource.getValidStreamingUrl(streamingUrl)));

                // ThumbnailUrl
                String thumbnailUrl = null;
                // mThumbnails must be non-null, because its length is read directly.
                ThumbnailDetailsResponse[] thumbnailDetailsArray = videoDetails.mThumbnails;
                if (thumbnailDetailsArray.length > 0) {
                    thumbnailUrl = thumbnailDetailsArray[0].mUrl;
                }
                // With more than one thumbnail, the one whose tag matches the number from
                // Account.getThumbnailTag(), compared case-insensitively, replaces the first. For
                // tag 2, a thumbnail tagged "2" wins; with no match, the first stays.
                if (thumbnailUrl != null && thumbnailDetailsArray.length > 1) {
                    int androidTagNumber = Account.getThumbnailTag();
                    String androidTagValue = String.valueOf(androidTagNumber);
                    for (ThumbnailDetailsResponse thumbnailDetailsResponse : videoDetails.mThumbnails) {
                        if (androidTagValue.equalsIgnoreCase(thumbnailDetailsResponse.mTag)) {
                            thumbnailUrl = thumbnailDetailsResponse.mUrl;
                            break;
                        }
                    }
                }

                // A channel media item passed in takes the first video; each later video gets a
                // new item of its own.
                if (relatedMediaItems.isEmpty() && isMediaItemForChannel(mediaItem)) {
                    sapiMediaItem = mediaItem;
                } else {
                    sapiMediaItem = new SapiMediaItem();
                }

                // MetaData
                SapiMetaData.Builder metaDataBuilder = SapiMetaData.builder()
                        .title(Html.fromHtml(videoDetails.mTitle).toString())
                        .duration(videoDetails.mDuration)
                        .publishTime(videoDetails.mPublishTime)
                        .thumbnailUrl(thumbnailUrl)
                        .posterUrl(thumbnailUrl)
                        .description(Html.fromHtml(videoDetails.mDescription).toString())
                        .providerName(videoDetails.mProviderName)
                        .viewCount(videoDetails.mViewCount);

                // MediaItemIdentifier
                SapiMediaItemIdentifier.Builder mediaIdentifierBuilder = SapiMediaItemIdentifier.builder()
                        .id(videoDetails.mId);

                // Media Item
                sapiMediaItem.setStatusCode("100");
                // Each item gets status code "100", message "ready" and type "vod", overwriting
                // those values on a passed-in channel item.
                sapiMediaItem.setStatusMessage("ready");
                sapiMediaItem.setMetaData(metaDataBuilder.build());
                sapiMediaItem.setType("vod");

                // Media identifier instrumentation
                if (videoDetails.mInstrument != null) {
                    // Instrumentation is set only when the video has an instrument; the value read
                    // under "context", in string form, becomes the third constructor argument of
                    // SapiMediaItemInstrumentation.
                    sapiMediaItem.setPlaylistInstrumentation(videoDetails.mInstrument);
                    g contextElement = videoDetails.mInstrument.i("context");
                    mediaIdentifierBuilder.mediaItemInstrumentation(
                            new SapiMediaItemInstrumentation(null,
                                    null, contextElement.toString(), null, null, null));
                }

                // The identifier is built after the optional instrumentation step so that it
                // includes that instrumentation.
                sapiMediaItem.setMediaItemIdentifier(mediaIdentifierBuilder.build());

                if (videoDetails.mVrm != null) {
                    sapiMediaItem.setVrm(videoDetails.mVrm);
                }

                // The value passed to setWifiAllowed starts true, so a missing connection list
                // leaves it true. Only an entry equal to "mobile wireless" clears it; for example,
                // ["wifi", "mobile wireless"] gives false.
                boolean allowedToRunWhenMobile = true;

                List<String> allowedConnectionTypes = videoDetails.allowedConnectionTypes;

                if (allowedConnectionTypes != null) {
                    for (String connectionType : allowedConnectionTypes) {
                        if ("mobile wireless".equals(connectionType)) {
                            allowedToRunWhenMobile = false;
                            break;
                        }
                    }
                }

                sapiMediaItem.setWifiAllowed(allowedToRunWhenMobile);

                // An empty tag array gives an empty tag list.
                if (videoDetails.mTags != null) {
                    // A null tag array leaves the item's tags unchanged.
                    sapiMediaItem.setTags(videoDetails.mTags.length > 0 ?
                            Arrays.asList(videoDetails.mTags) : new ArrayList<String>());
                }

                if (videoDetails.mFinanceTicker != null) {
                    sapiMediaItem.setFinanceTickers(videoDetails.mFinanceTicker);
                }

                // The source is set last, from the URL prepared at the top of the loop.
                sapiMediaItem.setSource(sourceBuilder.build());

                relatedMediaItems.add(sapiMediaItem);
            }
        }
        return relatedMediaItems;
    }
}
