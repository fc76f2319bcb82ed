/*
 * BiFunction whose behaviour is picked by mode: 0 treats target as a Kotlin Function2 and relays
 * both arguments, while any other value treats target as an HttpExporter and starts sending a
 * Marshaler. Each instance must be built with a target of the type its mode expects, or the cast
 * in apply throws ClassCastException.
 */
package expo.modules.smsdk.bridge;

import io.opentelemetry.exporter.internal.http.HttpExporter;
import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.exporter.internal.metrics.ExporterInstrumentation;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.common.export.MessageWriter;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

public final class ExportFunction
implements BiFunction {

    public final int mode;

    public final Object target;

    public ExportFunction(Object object, int n) {
        this.mode = n;
        this.target = object;
    }

    @Override
    public final Object apply(Object object, Object object2) {
        int n = this.mode;
        CompletableResultCode completableResultCode = null;
        if (n != 0) {
            // Sends the marshaled payload through the exporter unless it has been shut down
            HttpExporter httpExporter = (HttpExporter)this.target;
            Marshaler marshaler = (Marshaler)object;
            // The second argument must be a non-null Integer, since unboxing null throws
            // NullPointerException before anything is sent.
            n = (Integer)object2;
            completableResultCode = CompletableResultCode.f;
            if (!httpExporter.b.get()) {
                ExporterInstrumentation instrumentation = httpExporter.e;
                ExporterInstrumentation.Recording recording = new ExporterInstrumentation.Recording(instrumentation.a.a(n));
                // Each send gets its own result code, which is passed to both handler objects; the
                // two handlers differ only in their last constructor argument.
                completableResultCode = new CompletableResultCode();
                MessageWriter writer = marshaler.b();
                io.opentelemetry.exporter.internal.http.a responseHandler = new io.opentelemetry.exporter.internal.http.a(httpExporter, completableResultCode, recording, 0);
                io.opentelemetry.exporter.internal.http.a errorHandler = new io.opentelemetry.exporter.internal.http.a(httpExporter, completableResultCode, recording, 1);
                httpExporter.d.a(writer, responseHandler, errorHandler);
            }
            return completableResultCode;
        }
        Function2 function2 = (Function2)this.target;
        // A Function2 result that is not an Integer fails this cast with ClassCastException.
        return (Integer)function2.invoke(object, object2);
    }
}
