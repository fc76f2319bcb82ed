package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import java.nio.Buffer;

import logging.Logger;

/**
 * <p>
 * Sets up native crash handling and provides the CPU architecture if the crash manager native
 * library has been successfully loaded into the application. If not, {@code null} is returned.
 * </p>
 */
@SuppressWarnings("WeakerAccess")
class YNativeCrashManager
{
    /**
     * Only the first entry is ever loaded by loadLibrary.
     */
    static private final String[] DEFAULT_NATIVE_LIBRARIES = {"yahoo_crashmanager"};

    private static String[] sNativeLibraries = DEFAULT_NATIVE_LIBRARIES;

    /**
     * State moves once, from UNINITIALIZED to ENABLED or DISABLED, under the class lock, and never
     * goes back. A failed setup is therefore not retried.
     */
    private static NativeStatus sNativeStatus = NativeStatus.UNINITIALIZED;

    /**
     * Tracks whether the library loaded, separately from the status. Loading can succeed even when
     * the Breakpad setup fails, and cpuArch still works in that case.
     */
    private static boolean sIsNativeLoaded = false;

    public static String cpuArch()
    {
        // Native methods are only called after the library has loaded. Otherwise calling them
        // would throw UnsatisfiedLinkError.
        return (sIsNativeLoaded) ? nativeCpuArch() : null;
    }

    @SuppressWarnings("WeakerAccess")
    public static void induceNativeCrashForTesting()
    {
        // Loads the library if needed without setting up Breakpad. Any crash induced here is not
        // captured by the native handler unless init succeeded earlier.
        if (loadNativeForTesting())
        {
            nativeInduceCrash();
        }
    }

    /**
     * <p>
     * Initializes Breakpad native crash handling once; later calls return the first result.
     * </p>
     *
     * @param context The application context.
     * @param config The frozen crash manager configuration.
     * @param logBufferOut Breakpad log messages will be written to this off-heap buffer.
     * @param minidumpDirectBufferOut Resulting minidump will be written to this off-heap buffer.
     *
     * @return {@code true} if native crash handling is successfully initialized, {@code false}
     * otherwise.
     */
    public static synchronized boolean init(final Application context,
            final YCrashManagerConfig.FrozenConfig config, final Buffer logBufferOut,
            final Buffer minidumpDirectBufferOut)
    {
        // Only the first call does any work. Later calls ignore their arguments, including a
        // different config or different buffers, and return the stored result.
        if (sNativeStatus == NativeStatus.UNINITIALIZED)
        {
            sIsNativeLoaded = loadLibrary();

            // Short-circuit evaluation skips the Breakpad setup when loading failed, since calling
            // the native method would throw.
            if (sIsNativeLoaded
                    && setUpBreakpad(config.reportDir.getAbsolutePath(), logBufferOut,
                    minidumpDirectBufferOut, config.enableNativeUnwind))
            {
                sNativeStatus = NativeStatus.ENABLED;
            }
            else
            {
                sNativeStatus = NativeStatus.DISABLED;
            }
        }

        return (sNativeStatus == NativeStatus.ENABLED);
    }

    /**
     * Not synchronized. It reads the status without taking the lock that init holds.
     */
    public static boolean isNativeEnabled()
    {
        return sNativeStatus == NativeStatus.ENABLED;
    }

    private static boolean loadLibrary()
    {
        try
        {
            // An UnsatisfiedLinkError, for example when the library is missing for this ABI, is
            // caught. It is reported as false instead of propagating.
            System.loadLibrary(sNativeLibraries[0]);
            return true;
        }
        catch (final UnsatisfiedLinkError e)
        {
            Logger.d(e, "in YNativeCrashManager.loadLibrary");
            return false;
        }
    }

    private static synchronized boolean loadNativeForTesting()
    {
        if (sNativeStatus == NativeStatus.UNINITIALIZED)
        {
            sIsNativeLoaded = loadLibrary();
            // Marks the status DISABLED even when loading succeeds. A later init then returns
            // false without setting up Breakpad.
            sNativeStatus = NativeStatus.DISABLED;
        }

        return sIsNativeLoaded;
    }

    private static boolean setUpBreakpad(final String reportDirPath,
            final Buffer logBufferOut, final Buffer minidumpDirectBufferOut,
            final boolean enableUnwind)
    {
        try
        {
            return nativeSetUpBreakpad(reportDirPath, logBufferOut, minidumpDirectBufferOut,
                    enableUnwind);
        }
        catch (final LinkageError | RuntimeException e)
        {
            Logger.d(e, "in YNativeCrashManager.setUpBreakpad");
            return false;
        }
    }

    public YNativeCrashManager()
    {
    }

    private static native String nativeCpuArch();

    private static native void nativeInduceCrash();

    private static native boolean nativeSetUpBreakpad(String folderPath, Buffer logBufferOut,
            Buffer minidumpDirectBufferOut, boolean enableUnwind);
}
