package embrace;

import com.yahoo.mobile.client.share.crashmanager.YCrashSeverity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reaches the Embrace SDK by reflection, so the crash manager works whether the app ships Embrace
 * or not: with no Embrace class the instance is null and every method is missing.
 */
public final class EmbraceProxy {
    public static final String EMBRACE_CLASS = "io.embrace.android.embracesdk.Embrace";
    public static final String SEVERITY_CLASS = "io.embrace.android.embracesdk.Severity";

    public final Object instance;

    public EmbraceProxy() {
        Object found = null;
        try {
            found = Class.forName(EMBRACE_CLASS).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
        }
        instance = found;
    }

    /** The public method of the Embrace instance with these parameter types, or null. */
    public Method findMethod(String name, Class... parameterTypes) {
        if (instance == null) return null;
        for (Class type : parameterTypes) {
            if (type == null) return null;
        }
        try {
            return instance.getClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }

    public static Class severityClass() {
        try {
            return Class.forName(SEVERITY_CLASS);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The Embrace severity that matches: ERROR for error and fatal, WARNING, else INFO. */
    @SuppressWarnings("unchecked")
    public static Object toEmbraceSeverity(YCrashSeverity severity) {
        Class type = severityClass();
        if (type == null) return null;
        String name = severity.isFatal() || severity == YCrashSeverity.ERROR ? "ERROR"
                : severity == YCrashSeverity.WARNING ? "WARNING" : "INFO";
        return Enum.valueOf(type, name);
    }

    private Object call(Method method, Object... args) {
        if (method == null) return null;
        try {
            return method.invoke(instance, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public void logError(Throwable throwable, Map<String, String> properties) {
        call(findMethod("logError", String.class, Map.class), String.valueOf(throwable), properties);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getProperties() {
        Object properties = call(findMethod("getSessionProperties"));
        return properties instanceof Map ? new HashMap<>((Map<String, String>) properties) : new HashMap<>();
    }

    public void addProperty(String key, String value) {
        call(findMethod("addSessionProperty", String.class, String.class, boolean.class), key, value, false);
    }

    public void removeProperty(String key) {
        call(findMethod("removeSessionProperty", String.class), key);
    }
}
