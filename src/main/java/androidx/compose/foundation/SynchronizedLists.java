package androidx.compose.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list factory that AdsTelemetryManager takes its pending ad break events
 * from. The list synchronizes on itself, so its readers and writers can lock on the list.
 */
public final class SynchronizedLists {
    private SynchronizedLists() {
    }

    public static <T> List<T> d() {
        return Collections.synchronizedList(new ArrayList<T>());
    }
}
