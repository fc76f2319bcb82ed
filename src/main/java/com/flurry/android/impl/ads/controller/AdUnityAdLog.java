/*
 * Holds one ad log record: a sequence index, the session start time, an optional GUID and a list
 * of ad log events. The GUID constructor draws the index from a static counter and reads the
 * session time from AdsUtil. The nested serializer writes the index as an int, the session as a
 * long, the GUID as UTF (null becomes an empty string), then a short count and each event through
 * the supplied event serializer. Deserialization reads the same order into a bare instance and
 * fills it through the static assign helpers.
 */
package com.flurry.android.impl.ads.controller;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.util.AdsUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AdUnityAdLog {
    /**
     * Shared across all instances; each GUID construction takes the current value and then
     * increments it, so the first log gets 1 and the next gets 2.
     */
    private static int sLogId = 1;

    private List<AdLogEvent> fAdEvents;
    private String fAdLogGUID;
    private int fIndex;
    private long fSessionID;

    /**
     * The int argument is ignored, and no index is consumed. Fields stay at defaults (null list
     * and GUID, zero numbers) until the deserializer assigns them.
     */
    public AdUnityAdLog(int i) {
        this();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdUnityAdLog)) {
            return false;
        }

        AdUnityAdLog fInstance = (AdUnityAdLog) obj;

        // A null GUID equals another null GUID through TextUtils.equals, and the event lists match
        // by identity or by List.equals.
        return fIndex == fInstance.fIndex
                && fSessionID == fInstance.fSessionID
                && TextUtils.equals(fAdLogGUID, fInstance.fAdLogGUID)
                && (fAdEvents == fInstance.fAdEvents || (fAdEvents != null && fAdEvents.equals
                (fInstance.fAdEvents)));
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the session value; for index 1 and session 0 the
        // start is 0x11 ^ 1 = 0x10.
        int hashcode = 0x11 ^ fIndex ^ (int)fSessionID;

        if (fAdLogGUID != null) {
            hashcode ^= fAdLogGUID.hashCode();
        }
        if (fAdEvents != null) {
            hashcode ^= fAdEvents.hashCode();
        }
        return hashcode;
    }

    private AdUnityAdLog() {
    }

    public AdUnityAdLog(String adLogGUID) {
        this.fIndex = sLogId++;
        this.fSessionID = AdsUtil.getSessionStartTime();

        this.fAdLogGUID = adLogGUID;
        this.fAdEvents = new ArrayList<AdLogEvent>();
    }

    public void addEvent(AdLogEvent event) {
        // Needs fAdEvents set; after the int constructor it stays null until assignAdEvents runs.
        fAdEvents.add(event);
    }

    /**
     * Retrieves the events collection.
     */
    public List<AdLogEvent> getAdEvents() {
        // Returns the live list, so adding to it changes this log; the deserializer fills events
        // this way.
        return fAdEvents;
    }

    public String getAdLogGUID() {
        return fAdLogGUID;
    }

    public int getIndex() {
        return fIndex;
    }

    public long getSessionID() {
        return fSessionID;
    }

    public static class AdUnityAdLogSerializer implements Serializer<AdUnityAdLog> {

        private final AdLogEvent.AdLogEventSerializer fAdLogEventSerializer;

        public AdUnityAdLogSerializer(AdLogEvent.AdLogEventSerializer adLogEventSerializer) {
            fAdLogEventSerializer = adLogEventSerializer;
        }

        @Override
        public AdUnityAdLog deserialize(InputStream inputStream) throws IOException {
            if (inputStream == null || fAdLogEventSerializer == null) {
                return null;
            }

            // Overriding close means closing this wrapper leaves the caller's stream open for
            // further reads.
            DataInputStream dataInputStream = new DataInputStream(inputStream) {
                @Override
                public void close() {
                    // Prevent closing of the underlying stream
                }
            };

            AdUnityAdLog adUnityAdLog = new AdUnityAdLog(0);
            AdUnityAdLog.assignIndex(adUnityAdLog, dataInputStream.readInt());
            AdUnityAdLog.assignSessionID(adUnityAdLog, dataInputStream.readLong());

            String adLogGUID = dataInputStream.readUTF();
            // Mirrors serialize, which writes a null GUID as an empty string, so an empty GUID
            // comes back as null.
            AdUnityAdLog.assignAdLogGUID(adUnityAdLog, adLogGUID.equals("") ? null : adLogGUID);

            AdUnityAdLog.assignAdEvents(adUnityAdLog, new ArrayList<AdLogEvent>());
            short numEvents = dataInputStream.readShort();
            for (short i = 0; i < numEvents; i++) {
                adUnityAdLog.getAdEvents().add(fAdLogEventSerializer.deserialize(dataInputStream));
            }

            return adUnityAdLog;
        }

        @Override
        public void serialize(OutputStream outputStream, AdUnityAdLog adUnityAdLog) throws
                IOException {
            if (outputStream == null || adUnityAdLog == null || fAdLogEventSerializer == null) {
                return;
            }

            DataOutputStream dataOutputStream = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                    // Prevent closing of the underlying stream
                }
            };
            dataOutputStream.writeInt(adUnityAdLog.getIndex());
            dataOutputStream.writeLong(adUnityAdLog.getSessionID());

            String adLogGUID = adUnityAdLog.getAdLogGUID();
            dataOutputStream.writeUTF(adLogGUID == null ? "" : adLogGUID);
            // writeShort keeps only the low 16 bits of the size, matching the readShort used when
            // reading back.
            dataOutputStream.writeShort(adUnityAdLog.getAdEvents().size());
            for (AdLogEvent event : adUnityAdLog.getAdEvents()) {
                fAdLogEventSerializer.serialize(dataOutputStream, event);
            }

            // Flush reaches the caller's stream, since the wrapper is never closed.
            dataOutputStream.flush();
        }
    }

    /**
     * These static helpers read and write fields directly and are what the deserializer uses to
     * populate an instance from the int constructor.
     */
    public static List accessAdEvents(AdUnityAdLog obj) {
        return obj.fAdEvents;
    }

    public static void assignAdEvents(AdUnityAdLog obj, ArrayList list) {
        obj.fAdEvents = list;
    }

    public static String accessAdLogGUID(AdUnityAdLog obj) {
        return obj.fAdLogGUID;
    }

    public static void assignAdLogGUID(AdUnityAdLog obj, String str) {
        obj.fAdLogGUID = str;
    }

    public static int accessIndex(AdUnityAdLog obj) {
        return obj.fIndex;
    }

    public static void assignIndex(AdUnityAdLog obj, int index) {
        obj.fIndex = index;
    }

    public static long accessSessionID(AdUnityAdLog obj) {
        return obj.fSessionID;
    }

    public static void assignSessionID(AdUnityAdLog adUnityAdLog, long sessionID) {
        adUnityAdLog.fSessionID = sessionID;
    }
}
