/*
 * Wraps a Kotlin two-argument function around ComposeViewFactory.ActivityContent for a stored
 * activity. The first argument is used as the Composer and the second is ignored.
 */
package expo.modules.ui;

import android.app.Activity;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActivityComposeLambda implements Function2 {
    public final int variant;
    public final Activity activity;

    /**
     * The middle int argument is never stored. Only the activity and the variant are kept.
     */
    public ActivityComposeLambda(Activity activity, int i, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // The variant 0 branch and every other variant make the same ActivityContent call and
        // return Unit, so the variant does not change the result.
        switch (variant) {
            case 0:
                int changed = androidx.compose.runtime.h.V(1);
                ComposeViewFactory.ActivityContent(this.activity, composer, changed);
                return Unit.a;
            default:
                int changed2 = androidx.compose.runtime.h.V(1);
                ComposeViewFactory.ActivityContent(this.activity, composer, changed2);
                return Unit.a;
        }
    }
}
