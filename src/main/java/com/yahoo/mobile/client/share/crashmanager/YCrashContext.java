package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.NetworkInfo;

import com.yahoo.mobile.client.crashmanager.utils.Logger;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection of data from various parts of the system, snapshotted for future
 * use. It can be backed up to a local file, and in the event of a crash the file
 * can be read back in. Many of the fields are set only when the context is created;
 * {@link YCrashContextHelper} also updates certain fields in realtime.
 */
public final class YCrashContext {
    /**
     * A fixed set of states the app might be in.
     */
    public enum AppState {
        BACKGROUND ("background"),
        INACTIVE   ("inactive"),
        ACTIVE     ("active"),
        UNKNOWN    (null);

        private final String value;

        AppState(final String value) {
            this.value = value;
        }
    }

    /**
     * A snapshot of all the data in a {@link YCrashContext}.
     */
    public static final class ContextSnapshot {
        /**
         * The package name of the app that installed this app. Empty if it
         * wasn't installed by anyone.
         */
        public final String installerPackageName;

        /**
         * 1 if running as an instant app, 0 if not, -1 if unknown.
         */
        public final int instantApp;

        /**
         * The process id of this app.
         */
        public final int pid;

        /**
         * The application-provided name of the release.
         */
        public final String releaseName;

        /**
         * The timestamp given when the context was created.
         */
        public final long timestampMillis;

        /**
         * The state the app was in when the crash occurred. One of
         * "active", "inactive", or "background".
         */
        public final String appState;

        /**
         * Application-provided extra integer data.
         */
        public final int extraInt;

        /**
         * The operator name of the carrier (mobile network) the phone was
         * connected to when the crash took place.
         */
        public final String operatorName;

        /**
         * The primary locale of the system.
         */
        public final String locale;

        /**
         * The orientation the system was in when the crash occurred. One of
         * "" (unspecified), "portrait", "landscape", or "square".
         */
        public final String orientation;

        /**
         * The available system memory.
         */
        public final long availableMemory;

        /**
         * The total system memory.
         */
        public final long totalMemory;

        /**
         * The available persistent storage space.
         */
        public final long availableStorage;

        /**
         * The total persistent storage space.
         */
        public final long totalStorage;

        /**
         * The available battery charge.
         */
        public final long availableBattery;

        /**
         * The total battery capacity.
         */
        public final long totalBattery;

        /**
         * The system uptime.
         */
        public final long uptime;

        /**
         * The state of network connectivity when the crash occurred. One of
         * the state name strings of {@link NetworkInfo.State} or "offline"
         * or "unknown".
         */
        public final String connectivityState;

        /**
         * The type of network the app was connected to when the crash occurred.
         * One of the type names from ConnectivityManager without the TYPE_
         * prefix, or "offline" or "unknown".
         */
        public final String connectivityType;

        /**
         * The application-provided username of the logged-in user.
         */
        public final String username;

        /**
         * The application-provided tags.
         */
        public final HashMap tags;

        /**
         * Constructs a copy of the given context.
         * @param that The context to copy
         */
        public ContextSnapshot(final YCrashContext that) {
            installerPackageName = that.readString(installerOffset);
            instantApp = that.buffer.getInt(instantAppOffset);
            pid = that.buffer.getInt(pidOffset);
            releaseName = that.readString(releaseNameOffset);
            timestampMillis = that.buffer.getLong(timestampOffset);
            // App state is stored as an enum ordinal, so reordering AppState changes how saved
            // files are read. UNKNOWN maps to a null string.
            appState = AppState.values()[that.buffer.getInt(appStateOffset)].value;
            extraInt = that.buffer.getInt(extraIntOffset);
            operatorName = that.readString(operatorNameOffset);
            locale = that.readString(localeOffset);
            // Orientation is stored as the raw Configuration value. Values outside the four known
            // constants are reported as their decimal number.
            final int orientationValue = that.buffer.getInt(orientationOffset);
            switch (orientationValue) {
            case Configuration.ORIENTATION_UNDEFINED:
                orientation = "";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "portrait";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = "landscape";
                break;
            case Configuration.ORIENTATION_SQUARE:
                orientation = "square";
                break;
            default:
                orientation = Integer.toString(orientationValue);
                break;
            }
            availableMemory = that.buffer.getLong(availableMemoryOffset);
            totalMemory = that.buffer.getLong(totalMemoryOffset);
            availableStorage = that.buffer.getLong(availableStorageOffset);
            totalStorage = that.buffer.getLong(totalStorageOffset);
            availableBattery = that.buffer.getLong(availableBatteryOffset);
            totalBattery = that.buffer.getLong(totalBatteryOffset);
            uptime = that.buffer.getLong(uptimeOffset);

            // -2 means unknown, -1 means offline
            final int connectivityStateValue = that.buffer.getInt(connectivityStateOffset);
            // The stored state is a NetworkInfo.State ordinal, or one of the negative markers. Any
            // other value is reported as its number.
            switch (connectivityStateValue) {
            case -2:
                connectivityState = "unknown";
                break;
            case -1:
                connectivityState = "offline";
                break;
            default: {
                final NetworkInfo.State[] states = NetworkInfo.State.values();
                if (connectivityStateValue >= 0 && connectivityStateValue < states.length) {
                    connectivityState = states[connectivityStateValue].name();
                } else {
                    connectivityState = Integer.toString(connectivityStateValue);
                }
                break;
            }
            }

            final int connectivityTypeValue = that.buffer.getInt(connectivityTypeOffset);
            switch (connectivityTypeValue) {
            case -2:
                connectivityType = "unknown";
                break;
            case -1:
                connectivityType = "offline";
                break;
            default: {
                // Types that have no matching TYPE_ constant name in ConnectivityManager are
                // reported as their number.
                String name = YCrashContextHelper.ConnectivityTypeNames.typeNames.get(connectivityTypeValue);
                if (name == null) {
                    name = Integer.toString(connectivityTypeValue);
                }
                connectivityType = name;
                break;
            }
            }

            // The username is read under the context lock, which is the same lock setUsername
            // holds.
            synchronized (that) {
                username = that.readString(usernameOffset);
            }

            // getTags takes the context lock itself.
            tags = that.getTags();
        }
    }

    /**
     * Receives activity lifecycle events and keeps the app state in the
     * buffer up to date.
     */
    public final class AppStateListener implements YCrashContextHelper.LifecycleListener {
        /**
         * The context whose app state is updated.
         */
        public final YCrashContext context = YCrashContext.this;

        /**
         * Events arrive through YCrashContextHelper from the activity lifecycle callbacks.
         */
        public final void onLifecycleEvent(final YCrashContextHelper.LifecycleEvent event) {
            // The app state follows the counts of started and resumed activities.
            synchronized (YCrashContext.this) {
                switch (event) {
                    case STARTED:
                        ++startedCount;
                        break;
                    case RESUMED:
                        ++resumedCount;
                        break;
                    case PAUSED:
                        // The count is never decremented below zero. An unmatched PAUSED or
                        // STOPPED is logged and otherwise ignored.
                        if (resumedCount > 0) {
                            --resumedCount;
                        } else {
                            Logger.log(new Object[0], android.util.Log.WARN, "YCrashContext.updateAppState PAUSED not expected");
                        }
                        break;
                    case STOPPED:
                        if (startedCount > 0) {
                            --startedCount;
                        } else {
                            Logger.log(new Object[0], android.util.Log.WARN, "YCrashContext.updateAppState STOPPED not expected");
                        }
                        break;
                    default:
                        break;
                }
                // ACTIVE wins if any activity is resumed. INACTIVE means started but none resumed,
                // and BACKGROUND means neither.
                AppState appState = AppState.BACKGROUND;
                if (resumedCount > 0) {
                    appState = AppState.ACTIVE;
                } else if (startedCount > 0) {
                    appState = AppState.INACTIVE;
                }
                buffer.putInt(appStateOffset, appState.ordinal());
            }
        }
    }

    public static final char[] MAGIC_CHARS = {'Y', 'C', 'T', 'X'};
    public static final String magic = new String(MAGIC_CHARS);

    public static int offset;
    /**
     * Offsets are byte positions in the buffer, chained in declaration order through the shared
     * offset field. The magic takes 4 chars of 2 bytes each, so installerOffset is 8. Each string
     * slot is a 4-byte length followed by 100 chars of 2 bytes, 204 bytes in all, so
     * instantAppOffset is 8 + 204 = 212. Inserting or reordering a field shifts every later offset
     * and makes files written with the old layout unreadable.
     */
    public static final int installerOffset = offset = MAGIC_CHARS.length * Character.SIZE / Byte.SIZE;
    public static final int instantAppOffset = offset = installerOffset + 4 + 100 * 2;
    public static final int pidOffset = offset = instantAppOffset + 4;
    public static final int releaseNameOffset = offset = pidOffset + 4;
    public static final int timestampOffset = offset = releaseNameOffset + 4 + 100 * 2;
    /**
     * Continuing the chain, timestampOffset is 220 + 204 = 424, and each long that follows takes 8
     * bytes.
     */
    public static final int appStateOffset = offset = timestampOffset + Long.SIZE / Byte.SIZE;
    public static final int extraIntOffset = offset = appStateOffset + 4;
    public static final int operatorNameOffset = offset = extraIntOffset + 4;
    public static final int localeOffset = offset = operatorNameOffset + 4 + 100 * 2;
    public static final int orientationOffset = offset = localeOffset + 4 + 100 * 2;
    public static final int availableMemoryOffset = offset = orientationOffset + 4;
    public static final int totalMemoryOffset = offset = availableMemoryOffset + Long.SIZE / Byte.SIZE;
    public static final int availableStorageOffset = offset = totalMemoryOffset + Long.SIZE / Byte.SIZE;
    public static final int totalStorageOffset = offset = availableStorageOffset + Long.SIZE / Byte.SIZE;
    public static final int availableBatteryOffset = offset = totalStorageOffset + Long.SIZE / Byte.SIZE;
    public static final int totalBatteryOffset = offset = availableBatteryOffset + Long.SIZE / Byte.SIZE;
    public static final int uptimeOffset = offset = totalBatteryOffset + Long.SIZE / Byte.SIZE;
    public static final int connectivityStateOffset = offset = uptimeOffset + Long.SIZE / Byte.SIZE;
    public static final int connectivityTypeOffset = offset = connectivityStateOffset + 4;
    /**
     * usernameOffset works out to 916, and its 204-byte slot ends at 1120, where the tags begin.
     */
    public static final int usernameOffset = offset = connectivityTypeOffset + 4;

    /**
     * There are ten tag slots. Each holds a 20-char key and a 100-char value, each with its own
     * length int: 4 + 40 + 4 + 200 = 248 bytes. The first tag starts at 1120.
     */
    public static final int[] tagOffsets;
    static {
        tagOffsets = new int[10];
        // This block must run after the offset initializers above, because it continues from the
        // value they leave in offset.
        offset = usernameOffset + 4 + 100 * 2;
        int i = 0;
        while (i < tagOffsets.length) {
            tagOffsets[i++] = offset;
            // tuple is 20 char name and 100 char value
            offset = offset + 4 + 20 * 2 + 4 + 100 * 2;
        }
    }

    /**
     * The total comes to 1120 + 10 * 248 = 3600 bytes. A backing file must be exactly this long to
     * be accepted.
     */
    public static final int bufferSize = offset;

    public int startedCount = 0;
    public int resumedCount = 0;
    public boolean includeCarrierName = true;
    public boolean includeLocaleName = true;

    public final ByteBuffer buffer;

    /**
     * Constructs a context with a snapshot of various configuration data. The
     * data in the context can be updated in realtime; when another snapshot
     * is later taken on an {@link YCrashContext} the latest-updated
     * data will be used.
     * @param application The application from which to read the data.
     * @param config The configuration deciding which data to include.
     * @param timestampMillis The timestamp to store.
     * @param extraInt Extra integer data to attach to the snapshot.
     */
    public YCrashContext(final Application application,
                         final YCrashManagerConfig.FrozenConfig config,
                         final long timestampMillis,
                         final int extraInt) {
        // The direct buffer is sized to the full layout. The magic is written at position 0 so
        // that the file constructor can recognise a valid backup.
        buffer = ByteBuffer.allocateDirect(bufferSize);
        buffer.asCharBuffer().put(MAGIC_CHARS);

        final PackageManager packageManager = application.getPackageManager();
        if (packageManager == null) {
            Logger.log(new Object[0], android.util.Log.WARN, "Context.getPackageManager returned null");
        }

        String installerName = null;
        if (packageManager != null) {
            try {
                // Null is stored as a zero-length string, which snapshots read back as "".
                installerName = packageManager.getInstallerPackageName(application.getPackageName());
            } catch (RuntimeException e) {
                Logger.logException(e, "in PackageManagerCollector.getInstallerPackageName");
            }
        }
        writeString(installerOffset, 100, installerName);

        Class instantAppsClass;
        try {
            // Play Services may be absent. A missing class leaves the value unknown, and a linkage
            // failure is logged and also leaves it unknown.
            instantAppsClass = Class.forName("com.google.android.gms.instantapps.InstantApps");
        } catch (ClassNotFoundException ignored) {
            instantAppsClass = null;
        } catch (LinkageError err) {
            Logger.logException(err, "while collecting google play services availability");
            instantAppsClass = null;
        }
        // Queried by reflection; stays -1 when it can't be determined.
        int instantAppValue = -1;
        if (instantAppsClass != null) {
            try {
                final Method getPackageManagerCompat = instantAppsClass.getMethod("getPackageManagerCompat", Context.class);
                // This is a static call, so null is passed as the receiver.
                final Object pm = getPackageManagerCompat.invoke(null, application);
                final Class pmClass = pm.getClass();
                final Method isInstantApp = pmClass.getMethod("isInstantApp");
                instantAppValue = (boolean) ((Boolean) isInstantApp.invoke(pm)) ? 1 : 0;
            } catch (IllegalAccessException
                    | InvocationTargetException
                    | NoSuchMethodException ignored) {
                // left as unknown
            } catch (RuntimeException e) {
                Logger.logException(e, "while collecting isInstantApp");
            }
        }
        buffer.putInt(instantAppOffset, instantAppValue);

        // Everything from the release name onward is reset to defaults here. These are the values
        // a snapshot sees until the setters or the helper's updates overwrite them.
        buffer.putInt(pidOffset, android.os.Process.myPid());

        writeString(releaseNameOffset, 100, null);

        buffer.putLong(timestampOffset, timestampMillis);
        buffer.putInt(appStateOffset, AppState.BACKGROUND.ordinal());
        buffer.putInt(extraIntOffset, extraInt);
        writeString(operatorNameOffset, 100, null);
        writeString(localeOffset, 100, null);
        buffer.putInt(orientationOffset, Configuration.ORIENTATION_UNDEFINED);
        buffer.putLong(availableMemoryOffset, 0);
        buffer.putLong(totalMemoryOffset, 0);
        buffer.putLong(availableStorageOffset, 0);
        buffer.putLong(totalStorageOffset, 0);
        buffer.putLong(availableBatteryOffset, 0);
        buffer.putLong(totalBatteryOffset, 0);
        buffer.putLong(uptimeOffset, 0);
        // -2 marks connectivity state and type as unknown
        buffer.putInt(connectivityStateOffset, -2);
        buffer.putInt(connectivityTypeOffset, -2);
        writeString(usernameOffset, 100, null);
        // Clearing both halves of every tag slot makes getTags return an empty map until setTags
        // is called.
        for (int offset : tagOffsets) {
            writeString(offset, 20, null);
            writeString(offset + 4 + 20 * 2, 100, null);
        }

        // These flags are read by the helper under the context lock before it writes the carrier
        // or locale name.
        includeCarrierName = config.includeCarrierName;
        includeLocaleName = config.includeLocaleName;

        final AppStateListener listener = new AppStateListener();
        // The helper is not kept in a field. It starts its own update thread and callbacks, which
        // write into this context through the listener.
        new YCrashContextHelper(application, listener, includeCarrierName);
    }

    /**
     * Updates the release name.
     * @param releaseName The application-provided release name.
     */
    public final synchronized void setReleaseName(final String releaseName) {
        // A null buffer marks a context loaded from a file that failed validation. Writing to it
        // is rejected.
        if (buffer == null) {
            throw new IllegalStateException("setReleaseName called on read-only context");
        }
        writeString(releaseNameOffset, 100, releaseName);
    }

    /**
     * Updates the tags.
     * @param tags The application-provided tags.
     */
    public final synchronized void setTags(final Map<String, String> tags) {
        if (buffer == null) {
            throw new IllegalStateException("setTags called on read-only context");
        }
        // Only entries with a non-empty key and value are stored. At most ten are kept, and which
        // ten depends on the map's iteration order. Keys are truncated to 20 chars and values to
        // 100.
        int i = 0;
        if (tags != null) {
            for (final Map.Entry<String, String> entry : tags.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!Util.isEmpty(key) && !Util.isEmpty(value)) {
                    final int offset = tagOffsets[i++];
                    writeString(offset, 20, key);
                    writeString(offset + 4 + 20 * 2, 100, value);
                    if (i >= tagOffsets.length) {
                        break;
                    }
                }
            }
        }
        // Slots left over are cleared, so entries from an earlier call do not survive.
        while (i < tagOffsets.length) {
            final int offset = tagOffsets[i++];
            writeString(offset, 20, null);
            writeString(offset + 4 + 20 * 2, 100, null);
        }
    }

    /**
     * Updates the username.
     * @param username The application-provided username.
     */
    public final synchronized void setUsername(final String username) {
        if (buffer == null) {
            throw new IllegalStateException("setUsername called on read-only context");
        }
        writeString(usernameOffset, 100, username);
    }

    /**
     * This moves the buffer's shared position, so callers must hold the context lock to keep
     * concurrent writes from interleaving. Layout: a 4-byte length, then up to maxLength chars
     * starting right after it.
     */
    public final void writeString(final int offset, final int maxLength, final String string) {
        final String newString = Util.truncate(maxLength, string);
        ((Buffer) buffer).position(offset);
        final int len = Math.min(newString == null ? 0 : newString.length(), maxLength);
        buffer.putInt(len);
        if (len > 0) {
            // asCharBuffer starts at the current position, which putInt just advanced past the
            // length.
            buffer.asCharBuffer().put(newString, 0, len);
        }
    }

    /**
     * This also moves the shared position. A length of 0 returns "", never null.
     */
    public final synchronized String readString(final int offset) {
        ((Buffer) buffer).position(offset);
        final int len = buffer.getInt();
        if (len == 0) {
            return "";
        }
        // The char view begins after the length int and is limited to len chars.
        return ((Buffer) buffer.asCharBuffer()).limit(len).toString();
    }

    public final synchronized HashMap getTags() {
        // Slots with an empty key or value count as unused and are skipped.
        final HashMap map = new HashMap(tagOffsets.length);
        for (int offset : tagOffsets) {
            final String key = readString(offset);
            final String value = readString(offset + 4 + 20 * 2);
            if (Util.isEmpty(key) || Util.isEmpty(value)) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Constructs a context from the saved data in a backing file.
     * @param file The backing file.
     */
    public YCrashContext(final File file) throws FileNotFoundException {
        // A heap buffer is enough here because this context is only read. The buffer is left null
        // whenever the length, the read size or the magic check fails.
        final ByteBuffer bufferLocal = ByteBuffer.allocate(bufferSize);

        // A file of any other size cannot match the fixed layout, so it is rejected before
        // reading.
        if (file.length() != bufferLocal.capacity()) {
            Logger.log(new Object[]{file.length(), bufferLocal.capacity()}, android.util.Log.ERROR,
                    "YCrashContext invalid file length %s != %s");
            buffer = null;
        } else {
            final FileInputStream fin = new FileInputStream(file);
            final FileChannel fc = fin.getChannel();
            int bytesRead = 0;
            try {
                // A single read must fill the whole buffer. A short read or an IOException leaves
                // bytesRead below capacity and the file is rejected.
                bytesRead = fc.read(bufferLocal);
            } catch (IOException e) {
                Logger.logException(e, "while reading context");
            }
            Util.closeQuietly(fc);
            Util.closeQuietly(fin);
            if (bytesRead != bufferLocal.capacity()) {
                Logger.log(new Object[]{bytesRead, bufferLocal.capacity()}, android.util.Log.ERROR,
                        "YCrashContext unexpected read size %s != %s");
                buffer = null;
            } else {
                ((Buffer) bufferLocal).position(0);
                // The flip is skipped; the position is reset to 0 so the char view starts at the
                // magic.
                final String magicBytes = ((Buffer) bufferLocal.asCharBuffer()).limit(MAGIC_CHARS.length).toString();
                if (!magicBytes.equals(magic)) {
                    Logger.log(new Object[]{magicBytes}, android.util.Log.ERROR, "YCrashContext invalid magic: '%s'");
                    buffer = null;
                } else {
                    buffer = bufferLocal;
                }
            }
        }
    }
}
