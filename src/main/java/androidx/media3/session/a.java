/*
 * Runs one of three actions on a shared b, chosen by the code passed in: 0 unregisters the
 * receiver in field d from field a, 1 calls the static b.a, and any other value calls the owner's
 * b().
 */
package androidx.media3.session;

import android.net.Uri;

public final class a implements Runnable {
    public final int a;
    public final b b_4;

    public a(final b owner, final int action) {
        this.a = action;
        this.b_4 = owner;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                this.b_4.a.unregisterReceiver(this.b_4.d);
                return;
            case 1:
                b.a(this.b_4);
                return;
            default: {
                Uri unused = b.g;
                this.b_4.b();
                return;
            }
        }
    }
}
