/*
 * A Handler bound to the given Looper that keeps its e0 owner and a settable field a.
 */
package androidx.media3.session;

import android.os.Handler;
import android.os.Looper;

public final class a0 extends Handler {
    public androidx.compose.foundation.text.contextmenu.internal.h a;
    public final e0 b;

    public a0(final e0 owner, final Looper looper) {
        super(looper);
        this.b = owner;
    }
}
