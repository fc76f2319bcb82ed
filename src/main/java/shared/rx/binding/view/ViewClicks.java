/*
 * Static access to RxBinding's click Observable; the private constructor blocks instances.
 */
package shared.rx.binding.view;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/** A view's clicks, as a stream. */
public final class ViewClicks {
    private ViewClicks() {}

    /**
     * Emits once per click.
     */
    public static Observable<Object> clicks(View view) {
        return RxView.clicks(view);
    }
}
