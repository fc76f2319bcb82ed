/*
 * Runs one queued unit of tracker work, picking by taskKind how to cast and use the three untyped
 * fields; the fields are final, so a job's arguments are fixed when it is built. The kinds share
 * mutable state on other objects: the memory buffer's event array and early-flush counter, the
 * transfer manager's file map and active-upload count, and the tracker's metadata and settings
 * fields. Follow-up work is not done inline but submitted to other actors as ActorTask kinds, 13
 * to flush the buffer to disk and 22 to hand a read file to the uploader. Kind 10 resets the
 * counter that kind 3 uses to limit early flushes, so the two kinds work together across lifecycle
 * events.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import androidx.compose.foundation.layout.s0;

import com.yahoo.actorkit.Actor;
import com.yahoo.com.yahoo.uda.yi13n.util.FileAgeLimits;
import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.impl.AppInfoModule;
import com.yahoo.uda.yi13n.impl.ApplicationProvider;
import com.yahoo.uda.yi13n.impl.ContextualActor;
import com.yahoo.uda.yi13n.impl.DeviceInfoModule;
import com.yahoo.uda.yi13n.impl.LocationDataProvider;
import com.yahoo.uda.yi13n.impl.NetworkInfoCollector;
import com.yahoo.uda.yi13n.impl.PlaybackActor;
import com.yahoo.uda.yi13n.impl.RandomSampler;
import com.yahoo.uda.yi13n.impl.TransferManager;
import com.yahoo.uda.yi13n.impl.Uploader;
import com.yahoo.uda.yi13n.impl.WebCookieSync;
import com.yahoo.uda.yi13n.impl.Yi13nImpl;
import com.yahoo.uda.yi13n.internal.ActivityStateEvent;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.EventListener;
import com.yahoo.uda.yi13n.internal.FileState;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;
import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.NamedIndex;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.uda.yi13n.internal.ValueHolder;
import com.yahoo.uda.yi13n.internal.YI13NFileState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracker's jobs on its actors (kinds 2 to 10, moved here from TaskDispatcher, which kept its
 * other kinds): what target, payload and extra hold depends on the kind, and each case casts them.
 * 2: lifecycle data for the location provider; 3: an event into the memory buffer; 4: the
 * transfer manager's callbacks from the uploader and the file source; 5: a new file told to the
 * file source's listeners; 6: a file read for the uploader; 7: a file deleted; 8 and 9: a
 * parameter of the tracker's batch metadata (a string, an integer); 10: a module's fresh data.
 */
public final class ActorJob implements Runnable {
    /**
     * Selects the branch in run; any value other than 2 to 10 only logs a warning and does nothing
     * else.
     */
    public final int taskKind;
    /**
     * Kept as Object so one class can carry every kind; run casts each field to the type its kind
     * expects, so a mismatched argument fails with a ClassCastException only when the job runs
     * (kind 4 alone catches and logs it).
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The argument order is target, kind, payload, extra; nothing is checked or cast here.
     */
    public ActorJob(Object target, int taskKind, Object payload, Object extra) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Builds a kind 5 job: the event name becomes the payload and sender the extra, which run
     * hands to each listener as the event's source; the int argument is not stored.
     */
    public ActorJob(RandomSampler randomSampler, String eventName, int unusedFlag, RandomSampler sender) {
        this.taskKind = 5;
        this.target = randomSampler;
        this.payload = eventName;
        this.extra = sender;
    }

    /**
     * Builds a kind 7 job; since a Runnable returns nothing, run reports whether the file was
     * removed by writing element 0 of deleted, so the caller must pass an array of at least one
     * element and read it after the job has run.
     */
    public ActorJob(RandomSampler randomSampler, boolean[] deleted, String fileName) {
        this.taskKind = 7;
        this.target = randomSampler;
        this.extra = deleted;
        this.payload = fileName;
    }

    @Override
    public void run() {
        switch (this.taskKind) {
            case 2: {
                LocationDataProvider locationDataProvider = (LocationDataProvider) this.target;
                // Only lifecycle data sent by the ApplicationProvider is used; a null payload
                // fails the instanceof test and the job does nothing.
                if ((ContextualActor) this.payload instanceof ApplicationProvider) {
                    ActivityStateEvent activityStateEvent = (ActivityStateEvent) ((EventData) this.extra);
                    // The latest activity state is always stored, but tracking starts and the
                    // location refreshes only on start or resume; every other state just updates
                    // the stored value.
                    locationDataProvider.lifeCycleData = activityStateEvent;
                    LifeCycleData.ActivityState activityState = activityStateEvent.state;
                    if (activityState == LifeCycleData.ActivityState.ACTIVITY_STARTED || activityState == LifeCycleData.ActivityState.ACTIVITY_RESUMED) {
                        locationDataProvider.startTracking();
                        locationDataProvider.refresh();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                PlaybackActor playbackActor = (PlaybackActor) this.target;
                androidx.media3.extractor.mkv.BufferedEvent bufferedEvent = (androidx.media3.extractor.mkv.BufferedEvent) this.payload;
                Actor flushActor = (PlaybackActor) this.extra;
                I13NEventBuffer memoryBuffer = playbackActor.dashSession;
                String eventTag = "Event";
                // A zero first-event timestamp means the buffer holds no event yet; the first
                // event's time in milliseconds is its seconds times 1000 plus its millisecond
                // part, e.g. c = 12 and d = 345 give 12345, and it is also written as a key to
                // shared preferences, ignoring any failure of that write.
                if (memoryBuffer.mFistEventTimeStamp == 0) {
                    long firstTimestamp = (bufferedEvent.c * 1000L) + bufferedEvent.d;
                    memoryBuffer.mFistEventTimeStamp = firstTimestamp;
                    Long timestampKey = new Long(firstTimestamp);
                    try {
                        I13NEventBuffer.sEditor.putBoolean(timestampKey.toString(), true);
                        I13NEventBuffer.sEditor.apply();
                    } catch (Exception ignored) {
                    }
                }
                JSONArray eventArray = memoryBuffer.mEventArray;
                // Field names are the short keys of the stored event format: t, s, _ts and _ms,
                // then the page parameters, and lv and _loc only when present.
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put("t", bufferedEvent.g.toString());
                    eventJson.put("s", bufferedEvent.e_2);
                    eventJson.put("_ts", bufferedEvent.c);
                    eventJson.put("_ms", bufferedEvent.d);
                    s0 cleanEvent = bufferedEvent.f;
                    // getClass throws a NullPointerException when the event has no parameters
                    // object, before its map is read.
                    cleanEvent.getClass();
                    eventJson.put("pp", new JSONObject((ConcurrentHashMap) cleanEvent.b_4));
                    LinkViews linkViews = bufferedEvent.b;
                    if (linkViews != null) {
                        eventJson.put("lv", linkViews.toJSONArray());
                    }
                    LocationData locationData = bufferedEvent.a;
                    if (locationData != null) {
                        eventJson.put("_loc", locationData.toJson());
                    }
                } catch (JSONException e) {
                    BCookieUtils.logException(eventTag, "Error happened when converting event to json object", e);
                }
                // The event is appended whether or not conversion finished, so a JSONException
                // above can leave a partly filled object in the buffer.
                eventArray.put(eventJson);
                BCookieUtils.logDebug("MemoryBuffer", "Event has been added to the event buffer");
                // Early flush: while retryCount is at most 5, any buffer of three or more events
                // is flushed and the count rises, so counts 0 to 5 allow six early flushes until
                // kind 10 resets the counter on pause or memory trim.
                if (playbackActor.retryCount <= 5) {
                    JSONArray bufferedEvents = playbackActor.dashSession.mEventArray;
                    if ((bufferedEvents == null ? 0 : bufferedEvents.length()) >= 3) {
                        flushActor.getClass();
                        BCookieUtils.logDebug("MemoryBuffer", "FlushToDisk has been triggered");
                        // Kind 13 is submitted to the flush actor with that actor as both its
                        // target and its argument.
                        flushActor.submit(new ActorTask(13, flushActor, flushActor));
                        playbackActor.retryCount++;
                    }
                }
                JSONArray currentEvents = playbackActor.dashSession.mEventArray;
                // Checked separately from the early rule: reaching bufferSize events always
                // requests a flush, so one event can submit two flushes.
                if ((currentEvents == null ? 0 : currentEvents.length()) >= playbackActor.bufferSize) {
                    flushActor.getClass();
                    BCookieUtils.logDebug("MemoryBuffer", "FlushToDisk has been triggered");
                    flushActor.submit(new ActorTask(13, flushActor, flushActor));
                    return;
                }
                return;
            }
            case 4: {
                EventData notification = (EventData) this.extra;
                TransferManager transferManager = (TransferManager) this.target;
                try {
                    ContextualActor sourceActor = (ContextualActor) this.payload;
                    // Uploader results move the file's state machine; results from the file source
                    // add new files; any other sender is only logged.
                    if (sourceActor instanceof Uploader) {
                        BCookieUtils.logDebug("TransferManager", "Received notification from uploader");
                        NamedIndex uploadResult = (NamedIndex) notification;
                        // A result for a file missing from the map leaves fileState null; the
                        // resulting NullPointerException is caught below and logged.
                        FileState fileState = (FileState) transferManager.files.get(uploadResult.name);
                        int statusCode = uploadResult.index;
                        // Any status but 200 is a failure: the file goes back to Waiting with its
                        // attempt count, kept in position, raised by one until a count of 6 is
                        // seen, when it is marked Error and a failure event is logged; counts 0 to
                        // 5 thus give six retries.
                        if (statusCode != 200) {
                            String fileName = fileState.name;
                            int attempts = fileState.position;
                            if (attempts < 6) {
                                fileState.state = YI13NFileState.State.Waiting;
                                fileState.position = attempts + 1;
                            } else {
                                fileState.state = YI13NFileState.State.Error;
                                CleanEvent failureEvent = new CleanEvent(15);
                                failureEvent.k2(Utils.isNullOrEmpty(fileName) ? "" : fileName, "fileName");
                                Yi13nImpl.getInstance().logPageView("6 times of uploading all failed", failureEvent);
                            }
                            // On status -1 only, the creation time is read as milliseconds from
                            // the name before ".YI13N"; a name that does not parse counts as
                            // created now and so is never old. Past twice EXPIRY_MILLIS the file
                            // is marked Remove, overriding Waiting or Error: "1000.YI13N" at
                            // 1209601001 ms is 1209600001 ms old, above 1209600000.
                            if (statusCode == -1) {
                                long currentTimeMillis = System.currentTimeMillis();
                                long createdAt;
                                try {
                                    createdAt = Long.parseLong(fileName.substring(0, fileName.indexOf(".YI13N")));
                                } catch (Exception ignored) {
                                    createdAt = currentTimeMillis;
                                }
                                if (currentTimeMillis - createdAt > FileAgeLimits.EXPIRY_MILLIS * 2L) {
                                    fileState.state = YI13NFileState.State.Remove;
                                    CleanEvent staleEvent = new CleanEvent(15);
                                    staleEvent.k2(!Utils.isNullOrEmpty(fileName) ? fileName : "", "fileName");
                                    Yi13nImpl.getInstance().logPageView("old and bad", staleEvent);
                                }
                            }
                            // A failure frees its upload slot but, unlike success, does not call
                            // processFiles, so no further upload is started from here.
                            transferManager.activeUploads--;
                            return;
                        }
                        // Success marks the file Done, frees its slot and lets processFiles pick
                        // the next file.
                        fileState.state = YI13NFileState.State.Done;
                        transferManager.activeUploads--;
                        transferManager.processFiles();
                        return;
                    }
                    if (sourceActor instanceof RandomSampler) {
                        BCookieUtils.logDebug("TransferManager", "Received notification from vnode data provider");
                        ValueHolder valueHolder = (ValueHolder) notification;
                        String newFileName = valueHolder.value;
                        // Only names ending in ".YI13N" enter the map, as Waiting, replacing any
                        // entry of the same name; processFiles runs either way.
                        if (newFileName.endsWith(".YI13N")) {
                            transferManager.files.put(newFileName, new FileState(newFileName, YI13NFileState.State.Waiting));
                            BCookieUtils.logDebug("TransferManager", "File has been added to the dictionary with waiting state : " + valueHolder.value);
                        }
                        transferManager.processFiles();
                        return;
                    }
                    BCookieUtils.logWarning("TransferManager", "Unknown notification received");
                    return;
                } catch (Exception e2) {
                    BCookieUtils.logException("TransferManager", "Exception happened when handling callback", e2);
                    return;
                }
            }
            case 5: {
                String eventName = (String) this.payload;
                RandomSampler randomSampler = (RandomSampler) this.target;
                ValueHolder valueHolder = new ValueHolder(eventName);
                // The listener list is cast to an ArrayList and iterated directly; each listener
                // receives the same ValueHolder, with the extra as the source.
                Collection<EventListener> listeners = (ArrayList<EventListener>) randomSampler.pending;
                Iterator<EventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onEvent((RandomSampler) this.extra, valueHolder);
                }
                return;
            }
            // Kind 6. Reads a whole file as UTF-8 JSON and passes the result to the uploader
            // itself.
            case 6: {
                Uploader uploader = (Uploader) this.extra;
                String fileName = (String) this.payload;
                JSONObject json = null;
                RandomSampler vNodeDataProvider = (RandomSampler) this.target;
                String logTag = "VNodeDataProvider";
                FileInputStream fileInputStream = null;
                String failureText = "Exception during final close";
                boolean readSucceeded = false;
                // Every path through the inner try sets readError, null on success or the
                // exception's class name and message on failure.
                String readError;
                try {
                    try {
                        // With no current directory the file is read from the app's private files,
                        // otherwise from that directory; kind 7 makes the same choice when
                        // deleting.
                        if (vNodeDataProvider.currentFile == null) {
                            fileInputStream = vNodeDataProvider.context.openFileInput(fileName);
                        } else {
                            fileInputStream = new FileInputStream(new File(vNodeDataProvider.currentFile, fileName));
                        }
                        // The array is sized by available() and filled with a single read call,
                        // then decoded as UTF-8 and parsed as one JSON object.
                        int available = fileInputStream.available();
                        byte[] bytes = new byte[available];
                        fileInputStream.read(bytes, 0, available);
                        fileInputStream.close();
                        json = new JSONObject(new String(bytes, "UTF-8"));
                        readError = null;
                    } catch (JSONException e3) {
                        BCookieUtils.logException("VNodeDataProvider", "JSONException happened when we read json out", e3);
                        readError = "JSONException" + e3.getMessage();
                    } catch (FileNotFoundException e4) {
                        BCookieUtils.logException("VNodeDataProvider", "FileNotFoundException happened when we read json out", e4);
                        readError = "FileNotFoundException" + e4.getMessage();
                    } catch (IOException e5) {
                        BCookieUtils.logException("VNodeDataProvider", "IOException happened when we read json out", e5);
                        readError = "IOException" + e5.getMessage();
                    } catch (Exception e6) {
                        BCookieUtils.logException("VNodeDataProvider", "Error happened when we read json out", e6);
                        readError = "Exception" + e6.getMessage();
                    }
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw th;
                }
                // On success the stream was already closed once above; closing a FileInputStream
                // again does nothing, and failureText keeps its initial text unless this close
                // returns normally.
                if (readError == null) {
                    // A failing final close still marks the read as failed
                    try {
                        fileInputStream.close();
                        failureText = "";
                        readSucceeded = true;
                    } catch (IOException ignored) {
                    }
                } else {
                    // On failure failureText takes the read error once the stream is closed or was
                    // never opened, and json is null.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                            failureText = readError;
                        } catch (IOException ignored) {
                        }
                    } else {
                        failureText = readError;
                    }
                    json = null;
                }
                // Capped at 40 characters for the event's Exception field; e.g.
                // "FileNotFoundException" plus a long message is cut to its first 40 characters.
                if (failureText.length() > 40) {
                    failureText = failureText.substring(0, 40);
                }
                // The uploader is notified whatever the outcome; a failed read hands it a null json.
                uploader.submit(new ActorTask(22, uploader, new Object[] {fileName, json}));
                // The failure event is logged after the uploader has already been handed the null
                // json.
                if (!readSucceeded) {
                    CleanEvent failureEvent = new CleanEvent(15);
                    failureEvent.k2(!Utils.isNullOrEmpty(fileName) ? fileName : "", "fileName");
                    failureEvent.k2(failureText, "Exception");
                    Yi13nImpl.getInstance().logPageView("Read file failure", failureEvent);
                    return;
                }
                BCookieUtils.logDebug(logTag, "JSON has been read out from file system " + fileName);
                return;
            }
            // deleteFile and File.delete both return false when nothing was removed, and that
            // result is what the caller reads back from the array.
            case 7: {
                String fileName = (String) this.payload;
                boolean[] deleted = (boolean[]) this.extra;
                RandomSampler randomSampler = (RandomSampler) this.target;
                if (randomSampler.currentFile == null) {
                    deleted[0] = randomSampler.context.deleteFile(fileName);
                    return;
                } else {
                    deleted[0] = new File(randomSampler.currentFile, fileName).delete();
                    return;
                }
            }
            // A new object is built and swapped in instead of editing the old one; each old
            // parameter is copied with optString, so a value stored as an integer by kind 9
            // becomes a string, e.g. {"a":5} turns into {"a":"5"}, before payload is added or
            // replaced.
            case 8: {
                JSONObject merged = new JSONObject();
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                JSONObject previous = yi13nImpl.metadata;
                if (previous != null) {
                    Iterator<String> keys = previous.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = yi13nImpl.metadata.optString(key);
                        try {
                            merged.put(key, value);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    // org.json removes a key whose new value is null, so a null extra drops that
                    // parameter.
                    merged.put((String) this.payload, (String) this.extra);
                } catch (JSONException e) {
                    BCookieUtils.logException("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = merged;
                return;
            }
            // Same merge as kind 8, but the new value is kept as an Integer object; older values
            // are still copied as strings.
            case 9: {
                JSONObject merged = new JSONObject();
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                JSONObject previous = yi13nImpl.metadata;
                if (previous != null) {
                    Iterator<String> keys = previous.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = yi13nImpl.metadata.optString(key);
                        try {
                            merged.put(key, value);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    merged.put((String) this.payload, (Integer) this.extra);
                } catch (JSONException e) {
                    BCookieUtils.logException("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = merged;
                return;
            }
            case 10: {
                EventData data = (EventData) this.extra;
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                ContextualActor dataSource = (ContextualActor) this.payload;
                // The source's type says which settings field receives the data; an unknown source
                // is only logged, and the deferred queue is resumed after every branch.
                if (dataSource instanceof AppInfoModule) {
                    AppData appData = (AppData) data;
                    yi13nImpl.analyticsSettings = appData;
                    if (appData != null) {
                        // The site id is set on the sender actor, not here, using the space id
                        // read now, so a later change to appSpId does not alter this submission.
                        Actor sender = yi13nImpl.sender;
                        String deviceId = Yi13nImpl.deviceId;
                        String appVersion = appData.appVersion;
                        long appSpId = yi13nImpl.appSpId;
                        sender.getClass();
                        // The web cookie bridge's events name the app's space id as their site.
                        sender.submit(() -> WebCookieSync.siteId = Long.toString(appSpId));
                    }
                    BCookieUtils.logDebug("YI13NImpl", "App data has been refreshed ");
                } else if (dataSource instanceof DeviceInfoModule) {
                    yi13nImpl.cacheSettings = (DeviceInfo) data;
                    BCookieUtils.logDebug("YI13NImpl", "Device data has been refreshed ");
                } else if (dataSource instanceof LocationDataProvider) {
                    yi13nImpl.stateSettings = (LocationData) data;
                    BCookieUtils.logDebug("YI13NImpl", "Location data has been refreshed");
                    if (yi13nImpl.stateSettings != null) {
                        BCookieUtils.logDebug("YI13NImpl", "Refreshed location data : " + yi13nImpl.stateSettings.latitude);
                    }
                } else if (dataSource instanceof NetworkInfoCollector) {
                    yi13nImpl.listenerSettings = (NetworkData) data;
                    BCookieUtils.logDebug("YI13NImpl", "Reachability data has been refreshed ");
                } else if (dataSource instanceof ApplicationProvider) {
                    yi13nImpl.handlerSettings = (ActivityStateEvent) data;
                    BCookieUtils.logDebug("YI13NImpl", "Lifecycle data has been refreshed ");
                    // Stop, pause and both memory-trim states flush the deferred queue to disk.
                    if (yi13nImpl.handlerSettings.state == LifeCycleData.ActivityState.ACTIVITY_STOPPED) {
                        yi13nImpl.flushDeferredQueue();
                        BCookieUtils.logDebug("YI13NImpl", "Triggered flush to disk");
                    }
                    // flushPending runs on the first resume only; flag stays true afterwards, so
                    // later resumes skip it.
                    if (yi13nImpl.handlerSettings.state == LifeCycleData.ActivityState.ACTIVITY_RESUMED && !yi13nImpl.flag) {
                        yi13nImpl.flushPending();
                        yi13nImpl.flag = true;
                    }
                    // Pause and the two trim states also reset the counter that limits kind 3's
                    // early flushes, submitting the reset to the playback actor rather than
                    // writing it here.
                    if (yi13nImpl.handlerSettings.state == LifeCycleData.ActivityState.ACTIVITY_PAUSED) {
                        yi13nImpl.flushDeferredQueue();
                        PlaybackActor sessionState = yi13nImpl.sessionState;
                        // The memory buffer may flush early again after the app comes back.
                        sessionState.submit(() -> sessionState.retryCount = 0);
                    }
                    if (yi13nImpl.handlerSettings.state == LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE) {
                        yi13nImpl.flushDeferredQueue();
                        PlaybackActor sessionState = yi13nImpl.sessionState;
                        // The memory buffer may flush early again after the app comes back.
                        sessionState.submit(() -> sessionState.retryCount = 0);
                    }
                    if (yi13nImpl.handlerSettings.state == LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE) {
                        yi13nImpl.flushDeferredQueue();
                        PlaybackActor sessionState = yi13nImpl.sessionState;
                        // The memory buffer may flush early again after the app comes back.
                        sessionState.submit(() -> sessionState.retryCount = 0);
                    }
                } else {
                    BCookieUtils.logWarning("YI13NImpl", "Unknown data has been refreshed " + dataSource);
                }
                // Runs after every source, including unknown ones, once the settings field has
                // been updated.
                Yi13nImpl.resumeDeferredQueue(yi13nImpl);
                return;
            }
            // Kinds outside 2 to 10 have no case here and are only logged.
            default:
                BCookieUtils.logWarning("ActorJob", "Unknown task kind " + this.taskKind);
        }
    }
}
