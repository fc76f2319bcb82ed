package expo.modules.splashscreen;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

/**
 * Marker listener of the splash screen manager: once the React content has appeared, the
 * splash screen stops holding back the first draw.
 */
public final class ContentAppearedListener implements ReactMarker.MarkerListener {
    @Override
    public void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        if (name == ReactMarkerConstants.CONTENT_APPEARED) {
            SplashScreenManager.a = false;
            ReactMarker.removeListener(this);
        }
    }
}
