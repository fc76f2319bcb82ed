/*
 * Turns an IBinder into the l controller interface. A null binder gives null, and a same-process
 * binder yields its local l implementation directly. Any other binder is wrapped in a new k proxy
 * that holds it.
 */
package androidx.media3.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MediaControllerStub extends Binder implements l {
    public static l asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iInterfaceQueryLocalInterface = obj.queryLocalInterface("androidx.media3.session.IMediaController");
        if (iInterfaceQueryLocalInterface != null && (iInterfaceQueryLocalInterface instanceof l)) {
            return (l) iInterfaceQueryLocalInterface;
        }
        k proxy = new k();
        proxy.a = obj;
        return proxy;
    }
}
