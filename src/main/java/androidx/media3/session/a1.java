/*
 * Holds a long and an object that serve one of two unrelated jobs, picked by the constructor used.
 * The first constructor suits f, which passes session.q a one-item list of the stored item, index
 * 0 and the stored position. The second suits apply, which records a next-request time for a
 * transport context in SQLite.
 */
package androidx.media3.session;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.ImmutableList;

public final class a1 implements n1, com.google.android.datatransport.runtime.scheduling.persistence.f {
    public final Object b;
    public final long a_6;

    public a1(androidx.media3.common.n0 item, long positionMs) {
        this.b = item;
        this.a_6 = positionMs;
    }

    public a1(long nextRequestMs, com.google.android.datatransport.runtime.i transportContext) {
        this.a_6 = nextRequestMs;
        this.b = transportContext;
    }

    @Override
    public Object apply(Object obj) {
        // Field b is cast to different types here and in f, so each method throws
        // ClassCastException on an instance built by the other constructor.
        com.google.android.datatransport.runtime.i transportContext = (com.google.android.datatransport.runtime.i) this.b;
        long nextRequestMs = this.a_6;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(nextRequestMs));
        String[] selectionArgs = {transportContext.a, String.valueOf(com.google.android.datatransport.runtime.util.a.a(transportContext.c))};
        // Update first; when no row matches the backend name and priority, a new row is inserted
        // with both key columns plus the time.
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", selectionArgs) < 1) {
            values.put("backend_name", transportContext.a);
            values.put("priority", Integer.valueOf(com.google.android.datatransport.runtime.util.a.a(transportContext.c)));
            database.insert("transport_contexts", null, values);
            return null;
        }
        return null;
    }

    @Override
    public Object f(final e0 session, final v sessionRunnable, final int n) {
        return session.q(sessionRunnable, ImmutableList.of((androidx.media3.common.n0) this.b), 0, this.a_6);
    }
}
