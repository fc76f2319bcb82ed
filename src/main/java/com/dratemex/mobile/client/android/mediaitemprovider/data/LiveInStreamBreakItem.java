/*
 * Represents one ad break of a live stream whose ad-verification data arrives as a CDATA JSON
 * payload. An UplynkCdataParser is built in the constructor with this item as its receiver.
 * Parsing runs either on a background thread from startParsingMessageDataInBackground or on the
 * caller's thread inside visitVastInfos, and it ends in either a list of VastInfo entries or a
 * first-wins error message and throwable. Two static counters shared by every instance throttle
 * background parsing and can switch it off. Playback flags such as deactivation, fired events and
 * quartile progress live as keys in the customInfo map, which the Parcelable form carries with the
 * other written fields.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import com.dratemex.mobile.client.android.SafeRunnable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveInStreamBreakItem implements BreakItem, AdVerificationReceiver {
    /**
     * Background parsing is skipped when more than this many parser threads are counted as
     * running, so with three counted a fourth may still start, and with four counted the call only
     * warns.
     */
    private static final int BACKGROUND_THREAD_LIMIT = 3;
    /**
     * The late-visit counter is only ever incremented, so once the sixth late visit happens,
     * startParsingMessageDataInBackground returns at once for every later item.
     */
    private static final int BACKGROUND_NOT_FINISHED_LIMIT = 5;
    /**
     * Prefixes for the warnings sent to logErrorOrWarnListener; the limit's name and value are
     * appended to them.
     */
    private static final String BACKGROUND_NOT_FINISHED_LIMIT_EXCEEDED = "BackgroundNotFinishedLimitExceeded ";
    private static final String EXCESSIVE_PARSING_THREAD_RUNNING = "ExcessiveParsingThreadsRunning ";
    /**
     * Optional sink for the throttling warnings; when none is set the warnings are dropped.
     */
    public interface LogErrorOrWarnListener {
        void logWarn(String message);
    }

    private LogErrorOrWarnListener logErrorOrWarnListener;

    /**
     * Counts parser threads currently inside safeRun, not threads requested: each thread
     * increments on entry and decrements in its finally block, so an exception in the thread still
     * releases its slot.
     */
    private static final AtomicInteger BACKGROUND_THREADS_STARTED = new AtomicInteger();
    /**
     * Process-wide count of visits that found a started background parse unfinished, raised in
     * visitVastInfos.
     */
    private static final AtomicInteger BACKGROUND_THREAD_NOT_FINISHED_IN_TIME = new AtomicInteger();
    private final long id;
    private final String jsonCdataPayload;
    private final Map<String, String> customInfo;
    private final InteractionConfig interactionConfig;
    private final long durationMs;
    private final String type;
    private final Source source;
    /**
     * Set in parseMessageData's finally block, so it turns true after a failed parse as well as a
     * successful one.
     */
    private AtomicBoolean parsed = new AtomicBoolean();
    /**
     * Like parseError, written only through a synchronized update method that keeps an existing
     * value, so the first failure is the one reported.
     */
    private Throwable parseErrorThrowable;
    private String creativeId;
    /**
     * Stays null until updateVastInfos receives a list; the Parcel constructor sets it to a list.
     */
    private List<VastInfo> vastInfos;
    private String parseError = null;
    private MediaItem currentMediaItem;
    private String uplynkSchemeIdUri;
    private String uplynkOmsdkAdScheme;
    private String uplynkPreplayAdScheme;
    private UplynkCdataParser vastResponseWithAdVerificationParser;
    private String adId;

    /**
     * Keeps the first error message; a later one, such as from a parse attempt on another thread,
     * is dropped.
     */
    private synchronized void updateParseError(String newParseError) {

        if (parseError == null) {
            parseError = newParseError;
        }
    }

    private synchronized void updateParseErrorThrowable(Throwable newParseErrorThrowable) {
        if (parseErrorThrowable == null) {
            parseErrorThrowable = newParseErrorThrowable;
        }
    }

    /**
     * Once the parsed flag is set, later calls return at once. An exception from process is not
     * rethrown but stored as a message holding the exception text, the event id and the current
     * creativeId, plus the throwable itself.
     */
    private void parseMessageData() {
        if (parsed.get()) {
            return;
        }
        try {
            vastResponseWithAdVerificationParser.process();

        } catch (Exception e) {

            String eventId = getId();
            String message = e.toString() + " event.id=" + eventId + ", creativeId=" + creativeId;
            updateParseError(message);
            updateParseErrorThrowable(e);
        } finally {
            // Set even on failure, so visitVastInfos reports the stored error instead of running
            // the parser again.
            parsed.set(true);
        }
    }

    private boolean startedBackgroundParser;

    /**
     * Starts one background thread that parses this item's payload. It returns quietly when late
     * results have disabled background parsing, warns and returns when too many parser threads are
     * counted, and throws if this item already started a thread. The flag is set only after the
     * limit checks pass, so a throttled call may be repeated later.
     */
    public void startParsingMessageDataInBackground() {
        if (BACKGROUND_THREAD_NOT_FINISHED_IN_TIME.get() > BACKGROUND_NOT_FINISHED_LIMIT) {
            return;
        }
        if (BACKGROUND_THREADS_STARTED.get() > BACKGROUND_THREAD_LIMIT) {
            if (logErrorOrWarnListener != null) {
                logErrorOrWarnListener.logWarn(EXCESSIVE_PARSING_THREAD_RUNNING + "BACKGROUND_THREAD_LIMIT" + BACKGROUND_THREAD_LIMIT);
            }
            return;
        }
        if (startedBackgroundParser) {
            throw new IllegalStateException("asked to startParsingMessageDataInBackground twice");
        }
        Runnable runnable = new SafeRunnable() {
            @Override
            public void safeRun() {
                BACKGROUND_THREADS_STARTED.getAndIncrement();
                try {
                    // Lowers the thread to Android's background priority so parsing yields to
                    // foreground work.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    getId();
                    parseMessageData();
                } finally {
                    BACKGROUND_THREADS_STARTED.getAndDecrement();
                    getId();
                }
            }
        };
        Thread thread = new Thread(runnable);
        // Set before start, so a second call on this item fails even if the thread has not run
        // yet.
        startedBackgroundParser = true;
        thread.start();
    }

    public LiveInStreamBreakItem(Map<String, String> customInfo,
                                 InteractionConfig interactionConfig, long durationMs, String type,
                                 Source source, final long id, final String jsonCdataPayload,
                                 String uplynkSchemeIdUri, String uplynkOmsdkAdScheme, String uplynkPreplayAdScheme) {
        // A null map becomes a fresh HashMap because setters such as deactivate write into it. A
        // non-null map is stored as is, so those writes land in the caller's map.
        this.customInfo = customInfo == null ? new HashMap<String, String>() : customInfo;
        this.interactionConfig = interactionConfig;
        this.durationMs = durationMs;
        this.type = type;
        this.source = source;
        this.id = id;
        this.jsonCdataPayload = jsonCdataPayload;
        // Placeholder used in error messages until setCreativeId or setOmCreativeId replaces it.
        this.creativeId = "N/A";
        this.uplynkSchemeIdUri = uplynkSchemeIdUri;
        this.uplynkOmsdkAdScheme = uplynkOmsdkAdScheme;
        this.uplynkPreplayAdScheme = uplynkPreplayAdScheme;
        // The parser gets the raw payload and the three scheme strings, with this item passed as
        // its AdVerificationReceiver.
        vastResponseWithAdVerificationParser = new UplynkCdataParser(jsonCdataPayload, uplynkSchemeIdUri, uplynkOmsdkAdScheme, uplynkPreplayAdScheme, this);
    }

    @Override
    public String toString() {
        return "LiveInStreamBreakItem{" +
            "customInfo=" + customInfo +
            ", interactionConfig=" + interactionConfig +
            ", durationMs=" + durationMs +
            ", type='" + type + '\'' +
            ", source=" + source +
            ", id=" + id +
            ", vastInfos=" + vastInfos +
            ", jsonCdataPayload=" + jsonCdataPayload +
            ", parseError=" + parseError +
            ", currentMediaItem=" + currentMediaItem +
            ", uplynkSchemeIdUri=" + uplynkSchemeIdUri +
            ", uplynkOmsdkAdScheme=" + uplynkOmsdkAdScheme +
            ", uplynkPreplayAdScheme=" + uplynkPreplayAdScheme + '}';
    }

    /**
     * One ad-verification entry handed to a VastVisitor. Its parcel form is the three strings in
     * declaration order, and the Parcel constructor reads them back in the same order.
     */
    public static class VastInfo implements Parcelable {

        final String verificationScriptURL;
        final String vendorKey;
        final String verificationParameters;

        public VastInfo(String verificationScriptURL, String vendorKey, String verificationParameters) {
            this.verificationScriptURL = verificationScriptURL;
            this.vendorKey = vendorKey;
            this.verificationParameters = verificationParameters;
        }

        @Override
        public String toString() {
            return "VastInfo{" +
                    "verificationScriptURL='" + verificationScriptURL + '\'' +
                    ", vendorKey='" + vendorKey + '\'' +
                    ", verificationParameters='" + verificationParameters + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(verificationScriptURL);
            dest.writeString(vendorKey);
            dest.writeString(verificationParameters);
        }

        public VastInfo(Parcel in) {
            verificationScriptURL = in.readString();
            vendorKey = in.readString();
            verificationParameters = in.readString();
        }

        public static final Parcelable.Creator<VastInfo> CREATOR = new Parcelable.Creator<VastInfo>() {
            @Override
            public VastInfo createFromParcel(Parcel source) {
                return new VastInfo(source);
            }

            @Override
            public VastInfo[] newArray(int size) {
                return new VastInfo[size];
            }
        };
    }

    /**
     * Only the first non-null list is kept, and later lists are ignored. After unparcelling, a
     * list is already set, so nothing passed here replaces it.
     */
    public synchronized void updateVastInfos(List<VastInfo> newVastInfos) {
        if (vastInfos == null) {
            vastInfos = newVastInfos;
        }
        vastInfos.size();
    }

    /**
     * In one visitVastInfos call a visitor gets either one parseError call or accept calls, never
     * both; with no error and no list set, it gets no call at all.
     */
    public interface VastVisitor {
        void accept(String verificationScriptURL, String vendorKey, String verificationParameters);

        void parseError(String error, long eventId, RuntimeException parsingException);
    }

    /**
     * Checks for an existing error first, then makes sure parsing has happened, then checks for an
     * error again, because the parse just run may have produced one.
     */
    public void visitVastInfos(VastVisitor visitor) {
        if (parseError != null) {
            visitor.parseError(parseError, getLongId(), createParsingException());
            return;
        }
        // An unfinished parse is completed here on the caller's thread. If a background thread was
        // started for this item, the visit counts as late, and from the sixth late visit across
        // all items each one logs the warning and background parsing stays disabled.
        if (!parsed.get()) {
            if (startedBackgroundParser) {
                BACKGROUND_THREAD_NOT_FINISHED_IN_TIME.getAndIncrement();
                if (BACKGROUND_THREAD_NOT_FINISHED_IN_TIME.get() > BACKGROUND_NOT_FINISHED_LIMIT) {
                    if (logErrorOrWarnListener != null) {
                        logErrorOrWarnListener.logWarn(BACKGROUND_NOT_FINISHED_LIMIT_EXCEEDED + "BACKGROUND_NOT_FINISHED_LIMIT" + BACKGROUND_NOT_FINISHED_LIMIT);
                    }
                }
            }
            getId();
            parseMessageData();
        }
        if (parseError != null) {
            visitor.parseError(parseError, getLongId(), createParsingException());
            return;
        }
        // Read once into a local, so the loop walks one list even if another thread sets the field
        // meanwhile.
        List<VastInfo> vastInfos = this.vastInfos;
        if (vastInfos == null) return;

        for (VastInfo vastInfo : vastInfos) {
            visitor.accept(vastInfo.verificationScriptURL, vastInfo.vendorKey, vastInfo.verificationParameters);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor, so adding or moving a
     * field means changing both in the same order. customInfo is written as a count followed by
     * key and value pairs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customInfo.size());
        for (Map.Entry<String, String> entry : customInfo.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeParcelable(interactionConfig, flags);
        dest.writeLong(durationMs);
        dest.writeString(type);
        dest.writeParcelable(source, flags);
        dest.writeLong(id);
        dest.writeString(jsonCdataPayload);
        dest.writeList(vastInfos);
        dest.writeString(parseError);
        dest.writeValue(currentMediaItem);
        dest.writeString(uplynkSchemeIdUri);
        dest.writeString(uplynkOmsdkAdScheme);
        dest.writeString(uplynkPreplayAdScheme);
    }

    /**
     * Reads the fields in writeToParcel's order. The map is rebuilt from the count, and vastInfos
     * starts as an empty list that readList fills, so it is never null after unparcelling.
     */
    public LiveInStreamBreakItem(Parcel in) {
        int customInfoSize = in.readInt();
        this.customInfo = new HashMap<String, String>(customInfoSize);
        for (int i = 0; i < customInfoSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.customInfo.put(key, value);
        }
        this.interactionConfig = in.readParcelable(InteractionConfig.class.getClassLoader());
        this.durationMs = in.readLong();
        this.type = in.readString();
        this.source = in.readParcelable(Source.class.getClassLoader());
        this.id = in.readLong();
        this.jsonCdataPayload = in.readString();
        this.vastInfos = new ArrayList<>();
        in.readList(this.vastInfos, VastInfo.class.getClassLoader());
        this.parseError = in.readString();
        this.currentMediaItem = (MediaItem) in.readValue(MediaItem.class.getClassLoader());
        this.uplynkSchemeIdUri = in.readString();
        this.uplynkOmsdkAdScheme = in.readString();
        this.uplynkPreplayAdScheme = in.readString();
    }

    /**
     * Builds a new exception for each report, with the first recorded throwable as its cause and
     * the id, creative id and full payload in the message.
     */
    private RuntimeException createParsingException() {
        return new RuntimeException("GSON parsing error. "
                + "event.id=" + getId() + " creativeId =" + getCreativeId() + " JSON source=" + jsonCdataPayload, parseErrorThrowable);
    }

    public static final Parcelable.Creator<LiveInStreamBreakItem> CREATOR = new Parcelable.Creator<LiveInStreamBreakItem>() {
        @Override
        public LiveInStreamBreakItem createFromParcel(Parcel source) {
            return new LiveInStreamBreakItem(source);
        }

        @Override
        public LiveInStreamBreakItem[] newArray(int size) {
            return new LiveInStreamBreakItem[size];
        }
    };

    @Override
    public float getDuration() {
        return getDurationAsFloat();
    }

    public String getJsonCdataPayload() {
        return jsonCdataPayload;
    }

    /**
     * Converts milliseconds to seconds through double division; for example, 2500 ms gives 2.5f.
     */
    private float getDurationAsFloat() {
        return (float) (((double) durationMs) / 1000D);
    }

    /**
     * The id as a decimal string, for example 42 gives "42"; getItemId and the error messages use
     * this form.
     */
    @Override
    public String getId() {
        return String.valueOf(id);
    }

    public long getLongId() {
        return id;
    }

    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public Source getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public InteractionConfig getConfig() {
        return interactionConfig;
    }

    /**
     * Tests only whether the key is present, so a key stored with a null value still counts while
     * getGroupKey returns null.
     */
    public final boolean hasGroupKey() {
        return customInfo.containsKey(Break.AD_GROUP_KEY);
    }

    public final String getGroupKey() {
        return customInfo.get(Break.AD_GROUP_KEY);
    }

    public final String getAssetURI() {
        return source == null ? null : source.getUrl();
    }

    public final long getDurationMs() {
        return BreakItemUtils.getDurationMillis(this);
    }

    @Override
    public InteractionConfig getInteractionConfig() {
        return interactionConfig;
    }

    /** True once deactivate has marked the item, as the other break items read it. */
    @Override
    public boolean isLive() {
        return isDeactivated();
    }

    @Override
    public long getStartTime() {
        return BreakItemUtils.getDurationMillis(this);
    }

    @Override
    public boolean isPlayed() {
        return BreakItemUtils.hasSourceUrl(this);
    }

    /**
     * Adds the deactivated key. isDeactivated tests only for the key's presence, so the stored
     * value does not matter, and no method here removes the key.
     */
    @Override
    public final void deactivate() {
        customInfo.put(Break.AD_DEACTIVATED, BreakItem.TRUE);
    }

    public final boolean isDeactivated() {
        return customInfo.containsKey(Break.AD_DEACTIVATED);
    }

    public final void setEventFired(String eventFired) {
        customInfo.put(Break.AD_EVENT_FIRED, eventFired);
    }

    public final String getEventFired() {
        return customInfo.get(Break.AD_EVENT_FIRED);
    }

    /**
     * Like deactivate, this is a presence flag: isAdOpptyFired tests the key, not its value.
     */
    public final void setAdOpptyFired() {
        customInfo.put(Break.AD_OPPORTUNITY_FIRED, BreakItem.TRUE);
    }

    public final boolean isAdOpptyFired() {
        return customInfo.containsKey(Break.AD_OPPORTUNITY_FIRED);
    }

    public final boolean hasValidSource() {
        return BreakItemUtils.hasSourceUrl(this);
    }

    /**
     * Progress only moves up. If the stored quartile's value is 2 and a quartile with value 1
     * arrives, the map is left unchanged; an equal value also leaves it unchanged.
     */
    public final void updateHighestQuartileAdProgress(Quartile quartile) {
        if (quartile.getValue() > getHighestQuartileAdProgess().getValue()) {
            customInfo.put(Break.AD_PROGRESS_HIGHEST_QUARTILE, quartile.asString());
        }
    }

    public final Quartile getHighestQuartileAdProgess() {
        return Quartile.Companion.parseQuartile(customInfo.get(Break.AD_PROGRESS_HIGHEST_QUARTILE));
    }

    public final void setGroupKey(String groupKey) {
        customInfo.put(Break.AD_GROUP_KEY, groupKey);
    }

    /**
     * Returns the raw field. getDurationMs, with a lowercase s, converts getDuration through BreakItemUtils
     * instead.
     */
    public long getDurationMS() {
        return durationMs;
    }


    public MediaItem getCurrentMediaItem() {
        return currentMediaItem;
    }

    public void setCurrentMediaItem(MediaItem currentMediaItem) {
        this.currentMediaItem = currentMediaItem;
    }

    public void setAdId(@Nullable String adId) {
        this.adId = adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * May be null; both warning sites check for it before calling.
     */
    public void setLogErrorOrWarnListener(LogErrorOrWarnListener logErrorOrWarnListener) {
        this.logErrorOrWarnListener = logErrorOrWarnListener;
    }

    // What the Uplynk parser reports: the ids are this item's own, and the verifications found are
    // kept in this item's VastInfo form under the first-list rule of updateVastInfos.
    @Override
    public String getItemId() {
        return getId();
    }

    @Override
    public void setOmCreativeId(@Nullable String creativeId) {
        setCreativeId(creativeId);
    }

    @Override
    public void setOmAdId(@Nullable String adId) {
        setAdId(adId);
    }

    /**
     * Copies each found entry field by field into this class's nested VastInfo, building a new
     * list even when found is empty, so visitors and the parcel form deal with one type.
     */
    @Override
    public void setVastInfosIfAbsent(ArrayList<com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo> found) {
        List<VastInfo> infos = new ArrayList<>();
        for (com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo info : found) {
            infos.add(new VastInfo(info.getVerificationScriptURL(), info.getVendorKey(), info.getVerificationParameters()));
        }
        updateVastInfos(infos);
    }

}
