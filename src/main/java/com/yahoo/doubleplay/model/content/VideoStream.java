/*
 * Holds the videos parsed from a JSON array and picks the URL to play from them. Instances come
 * from parse or from a Parcel through CREATOR, and writeToParcel stores the list for that
 * constructor to read back.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStream implements Parcelable {

    /**
     * An array element that is not a JSON object makes getJSONObject throw, and the whole parse
     * fails.
     */
    public static VideoStream parse(JSONArray jsonVideos) throws JSONException {
        VideoStream videoStream = new VideoStream();
        videoStream.addVideos(jsonVideos);
        return videoStream;
    }

    private List<Video> videos;

    private VideoStream() {
        videos = new ArrayList<Video>();
    }

    private void addVideos(JSONArray jsonVideos) throws JSONException {
        for (int i = 0, size = jsonVideos.length(); i < size; i++) {
            JSONObject jsonVideo = jsonVideos.getJSONObject(i);
            Video video = Video.parse(jsonVideo);
            videos.add(video);
        }
    }

    /**
     * Gets the url of the primary video of the video stream, or of the first video if none is
     * primary.
     *
     * @return url of the primary video of the video stream.
     */
    public String getUrl() {
        // A primary video wins over list order; e.g. for [A, B] with only B primary this returns
        // B's URL, with none primary it returns A's, and for an empty list it returns null.
        for (Video video : videos) {
            if (video.isPrimary()) {
                return video.getUrl();
            }
        }

        String url = null;
        if (videos.size() > 0) {
            url = videos.get(0).getUrl();
        }

        return url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(this.videos);
    }

    VideoStream(Parcel in) {
        videos = in.readArrayList(Video.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoStream> CREATOR = new VideoStreamCreator();

}
