/*
 * Maps a list result to a new future: apply casts its input to a List and passes it, with the
 * stored timeout and page index, to a new w task that x0.d wraps.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class FutureMapper implements com.google.common.util.concurrent.a0 {
    public final int pageIndex;
    public final long timeoutMs;

    public FutureMapper(int pageIndex, long timeoutMs) {
        this.pageIndex = pageIndex;
        this.timeoutMs = timeoutMs;
    }

    @Override // com.google.common.util.concurrent.a0
    public final ListenableFuture apply(Object value) {
        List list = (List) value;
        return com.google.common.util.concurrent.x0.d(new w(list, this.timeoutMs, this.pageIndex));
    }
}
