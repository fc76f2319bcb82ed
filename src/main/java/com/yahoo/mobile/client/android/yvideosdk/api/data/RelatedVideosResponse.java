/*
 * Turns a parsed channel response into YVideo objects for a related-videos list.
 * getRelatedVideosList first checks that the channel has at least one result, then reads the
 * videos of only the first result. For each video it adds a .m3u8 extension to the streaming URL
 * when needed and picks a thumbnail. It then builds a YVideo with fixed status values.
 * getInstrumentString reads the instrument string of that same first result.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoRequestDefaults;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideosResponse extends ChannelResponse {
	
	/**
	 * Status code and message given to every YVideo built here, whatever the JSON holds.
	 */
	private static final String SAPI_OK = "100";
	private static final String SAPI_OK_MSG = "ready";
	private static final String M3U8_EXTN = ".m3u8?";

	/**
	 * Returns the list of related videos of a Channel.
	 */
	public List<YVideo> getRelatedVideosList() {
		
		List<YVideo> relatedVideosList = new ArrayList<YVideo>();

		// An empty list, not null, is returned when the channel or its result array is missing or
		// empty.
		if(!isValidResponse()) {
			return relatedVideosList;
		}
		
		// Only the first channel result is read; any further results are ignored.
		ChannelDetailsResponse channelDetailsResponse = mChannel.mResult[0];
		
		if (channelDetailsResponse.mVideos != null && channelDetailsResponse.mVideos.length > 0) {
			
			for (VideoDetailsResponse videoDetailsResponse : channelDetailsResponse.mVideos) {
				
				// Get Streaming URL
				// Add the m3u8 extension to the path when it is missing.
				String streamingUrl = videoDetailsResponse.mStreamingUrl;
				String [] streamingUrlTokenized = videoDetailsResponse.mStreamingUrl.split("\\?");
			    if (!streamingUrlTokenized[0].contains(".m3u8")) {
			    	streamingUrl = streamingUrlTokenized.length > 1
			    			? streamingUrlTokenized[0] + M3U8_EXTN + streamingUrlTokenized[1]
			    			: streamingUrlTokenized[0] + ".m3u8";
			    }
			    
			    // Get Thumbnail URL
			    String thumbnailUrl = null;
			    
			    // The first thumbnail is the default; an empty array leaves thumbnailUrl null.
			    if(videoDetailsResponse.mThumbnails.length > 0) {
			    	thumbnailUrl = videoDetailsResponse.mThumbnails[0].mUrl;
			    }
			    
			    // With more than one thumbnail, the first whose tag matches
			    // VideoRequestDefaults.getThumbnailTag() case-insensitively replaces the default.
			    // For example, tags "small" and "ORIGINAL" with a configured tag "original" pick
			    // the second URL; with no match the first URL stays.
			    if(thumbnailUrl != null && videoDetailsResponse.mThumbnails.length > 1) {
			    	String thumbnailTagKey = String.valueOf(VideoRequestDefaults.getThumbnailTag());
			    	
			    	for(ThumbnailDetailsResponse thumbnailDetailsResponse: videoDetailsResponse.mThumbnails) {
			    		if(thumbnailTagKey.equalsIgnoreCase(thumbnailDetailsResponse.mTag)) {
			    			thumbnailUrl = thumbnailDetailsResponse.mUrl;
			    			break;
			    		}
			    	}
			    }
			    
			    YVideo.Builder yVideoBuilder = YVideo.builder();
			    // Duration is narrowed from Long to int, and eventType is always 0 for these
			    // videos.
			    yVideoBuilder.statusCode(SAPI_OK).statusMessage(SAPI_OK_MSG)
			    			 .title(videoDetailsResponse.mTitle)
			    			 .streamingUrl(streamingUrl)
			    			 .duration(videoDetailsResponse.mDuration.intValue())
			    			 .id(videoDetailsResponse.mId)
			    			 .eventType(0)
			    			 .thumbnailUrl(thumbnailUrl)
			    			 .description(videoDetailsResponse.mDescription)
			    			 .providerName(videoDetailsResponse.mProviderName);
			    
			    // Set Playlist Instrumentation
			    if (videoDetailsResponse.mInstrument != null) {
			    	yVideoBuilder.playlistInstrumentation(videoDetailsResponse.mInstrument);
			    	// The playlist id comes from the "context" member of the same instrument JSON
			    	// that is passed whole as playlist instrumentation.
			    	yVideoBuilder.playlistId(videoDetailsResponse.mInstrument.get("context").toString());
			    }
			    
			    relatedVideosList.add(yVideoBuilder.build());
			}
		}
		
		return relatedVideosList;
	}
	
	/**
	 * Checks if the response is valid.
	 * 
	 * @return true if it is valid.
	 */
	private boolean isValidResponse() {
		// The checks short-circuit left to right, so mResult is read only when mChannel is set,
		// and mResult[0] can be indexed once this returns true.
		return (mChannel != null && mChannel.mResult != null && mChannel.mResult.length != 0);
	}
	
	/**
	 * Returns the Instrument String of the Channel in the response.
	 * 
	 * @return the instrument string, or null if the response has no channel result
	 */
	public String getInstrumentString() {
		// Same test as isValidResponse, so this returns null in the same cases where
		// getRelatedVideosList returns early with an empty list.
		if(mChannel != null && mChannel.mResult != null && mChannel.mResult.length != 0) {
			return mChannel.mResult[0].mInstrument;
		}
		
		return null;
	}
}
