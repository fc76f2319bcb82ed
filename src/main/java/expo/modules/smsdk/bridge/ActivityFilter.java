/*
 * Kotlin one-argument predicate that returns a boxed Boolean telling whether its argument is an
 * Activity. Two shared instances, activityCheck with kind 0 and activityCheckAlt with kind 1, are
 * built once when the class loads.
 */
package expo.modules.smsdk.bridge;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

public final class ActivityFilter
implements Function1 {

    public static final ActivityFilter activityCheck = new ActivityFilter(0);

    public static final ActivityFilter activityCheckAlt;

    public final int kind;

    static {
        ActivityFilter activityFilter;
        activityCheckAlt = activityFilter = new ActivityFilter(1);
    }

    public ActivityFilter(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object object) {
        // A null argument yields false on every path, since instanceof is false for null.
        switch (this.kind) {
            default: {
                return object instanceof Activity;
            }
            case 1: {
                return object instanceof Activity;
            }
            case 0: 
        }
        return object instanceof Activity;
    }
}
