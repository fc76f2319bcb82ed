package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.MediaFile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * API providing operation on {@link MediaFile} list
 *
 */
public class MediaFileUtil {

    /**
     * inserts a media file object into list of media file based on bitrate
     * @param mediaFile
     * @param files
     */
    public static void insert(MediaFile mediaFile, List<MediaFile> files) {
        int i = 0;
        while (i < files.size()) {
            // Stops at the first entry with a bitrate less than or equal, keeping the list
            // descending; equal bitrates go before existing ones, so later inserts come first.
            if (mediaFile.getBitrate() >= files.get(i).getBitrate()) {
                break;
            }
            i++;
        }
        files.add(i, mediaFile);
    }

    /**
     * Selects the media file object based on the the device bandwidth.
     * For higher bandwidth, it picks the highest quality media.
     * For lower bandwidth, picks the lower cost media.
     * @param mediaFiles
     * @param deviceBandWidth
     * @return the MediaFile
     */
    public static MediaFile select(List<MediaFile> mediaFiles, int deviceBandWidth) {
        // Returns null for empty input or when no link parses as a URL.
        if (null == mediaFiles || CollectionUtil.isNullOrEmpty(mediaFiles)) {
            return null;
        } else {
            final List<MediaFile> sortedMediaFiles = MediaFileUtil.sort(mediaFiles, deviceBandWidth);

            for (MediaFile mediafile : sortedMediaFiles) {
                try {
                    // The first file whose link parses wins; files with a malformed URL are
                    // skipped in sorted order.
                    mediafile.setUrl(new URL(mediafile.getLink()));
                    return mediafile;
                } catch (MalformedURLException e) {
                    YLog.d("videoadsdk_", "MediaFileUtil:Malformed media file url " + mediafile.getLink() + " : " + e.getMessage(),
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
            return null;
        }
    }

    /**
     * sorts media file from highest bitrate to lowest bitrate and
     * gives preference to creative with available bitrate less then currentDevice bitrate
     * If user bandwidth is less, creative which has bitrate less than device bandwidth will be returned
     * e.g: if currentBandwidth is 100, and available bitrates are {50,70,110,130,180},
     * creative with bitrate 70 will be returned
     * If user bandwidth is more, creative which has bitrate greater than device bandwidth will be returned
     * e.g: if currentBandwidth is 100, and available bitrates are {70,105,130},
     * creative with bitrate 105 will be returned
     * @param mediaFiles
     * @param currentBandwidth
     * @return sorted media file list
     */
    public static List<MediaFile> sort(List<MediaFile> mediaFiles, int currentBandwidth) {
        if (CollectionUtil.isNullOrEmpty(mediaFiles)) {
            return mediaFiles;
        }
        final List<MediaFile> higherBitrate = new LinkedList<MediaFile>();
        final List<MediaFile> lowerBitrate = new LinkedList<MediaFile>();

        for (MediaFile file : mediaFiles) {
            // Bitrates equal to the bandwidth count as lower, so they are tried first.
            if (file.getBitrate() <= currentBandwidth) {
                insert(file, lowerBitrate);
            } else {
                insert(file, higherBitrate);
            }
        }
        // Insert higher bitrate in reverse order
        for (int i = higherBitrate.size() - 1; i >= 0; i--) {
            lowerBitrate.add(higherBitrate.get(i));
        }
        // The result is a new list; the input list is never changed, except that an empty or null
        // input is returned as is.
        return lowerBitrate;
    }
}
