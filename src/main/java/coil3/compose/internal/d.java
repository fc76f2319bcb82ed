/*
 * Returns an image request for a composable model and holds a coroutine context chosen once when
 * the class loads. a returns the model itself when it is already an h. Otherwise it reads the
 * Android Context from composition locals and builds a new request only when the context or model
 * changed or no value is remembered, then stores that request so later recompositions reuse it.
 * The static block picks the main dispatcher for field a, which c reads while measuring and
 * drawing.
 */
package coil3.compose.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;
import androidx.compose.runtime.j;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import coil3.request.h;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.internal.m;
import kotlinx.coroutines.m0;
import kotlinx.coroutines.scheduling.e;

public abstract class d {
    public static final CoroutineContext a;

    public static final h a(final Object model, final Composer composer) {
        final f0 composerImpl = (f0) composer;
        // Each Y opens a group keyed by a fixed number, and both paths close them with two
        // p(false) calls, which must stay balanced with the opens.
        composerImpl.Y(1319639034);
        h request;
        if (model instanceof h) {
            composerImpl.Y(-72568693);
            request = (h)model;
            composerImpl.p(false);
            composerImpl.p(false);
        }
        else {
            composerImpl.Y(-72529447);
            final Context context = (Context)composerImpl.j(AndroidCompositionLocals_androidKt.b);
            // The non-short-circuit | calls f on both context and model every time.
            final boolean changed = composerImpl.f(context) | composerImpl.f(model);
            Object cached = composerImpl.L();
            // The request is rebuilt when an input changed or when the remembered slot equals j.a,
            // and j0 stores the new one.
            if (changed || cached == j.a) {
                final coil3.request.d builder = new coil3.request.d(context);
                builder.c = model;
                cached = builder.a();
                composerImpl.j0(cached);
            }
            request = (h)cached;
            composerImpl.p(false);
            composerImpl.p(false);
        }
        return request;
    }

    // Falls back to an empty context if the dispatcher lookup fails.
    static {
        CoroutineContext context;
        try {
            final e defaultDispatcher = m0.a;
            final kotlinx.coroutines.android.c mainDispatcher = m.a.f;
            context = mainDispatcher;
            // x runs inside the try, so a failure here also selects the empty context.
            mainDispatcher.x(EmptyCoroutineContext.INSTANCE);
        }
        catch (final Throwable t) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        a = context;
    }
}
