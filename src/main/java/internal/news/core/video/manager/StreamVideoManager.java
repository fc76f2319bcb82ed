package internal.news.core.video.manager;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;

/** The stream's videos: the auto-play manager that presents each one once it is in view. */
public class StreamVideoManager {
    public final AutoPlayManager<?> autoPlayManager;

    public StreamVideoManager(AutoPlayManager<?> autoPlayManager) {
        this.autoPlayManager = autoPlayManager;
    }
}
