package internal.news.core.video.manager;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;

/** A stream video manager whose delegate, the manager that plays, is set once it is needed. */
public class LazyStreamVideoManager extends StreamVideoManager {
    public StreamVideoManager delegate;

    public LazyStreamVideoManager(AutoPlayManager<?> autoPlayManager) {
        super(autoPlayManager);
    }
}
