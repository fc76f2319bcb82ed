/*
 * Abstract sink that receives a severity, message, tag and throwable per call.
 */
package co.touchlab.kermit;

public abstract class e {

    public abstract void a(Severity severity, String message, String tag, Throwable throwable);

}
