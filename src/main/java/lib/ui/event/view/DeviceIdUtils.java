package lib.ui.event.view;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/** The user's events on a view, as streams. */
public final class DeviceIdUtils {
    private DeviceIdUtils() {}

    /** The view's clicks. */
    public static Observable<Object> clicks(View view) {
        return RxView.clicks(view);
    }
}
