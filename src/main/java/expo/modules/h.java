/*
 * Runs as a one-argument callback chosen by variant: 0 returns null, any other value casts the
 * argument to g and returns its b result for the owner's f and React host.
 */
package expo.modules;

import com.yahoo.mobile.client.android.yahoo.MainActivity;

import kotlin.jvm.functions.Function1;

public final class h implements Function1 {
    public final int a;
    public final j b;

    public h(j owner, int variant) {
        this.a = variant;
        this.b = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.a;
        expo.modules.core.interfaces.g handler = (expo.modules.core.interfaces.g) obj;
        switch (variant) {
            case 0:
                MainActivity activity = this.b.f;
                return null;
            default:
                return handler.b(this.b.f, this.b.getReactHost());
        }
    }
}
