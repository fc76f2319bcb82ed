package com.dratemex.mobile.client.android.nielsen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import k.r.a.a.d0;
import k.r.a.a.h0;
import k.r.a.a.m;
import k.r.a.a.r;
import k.r.a.a.t;
import k.r.a.a.w;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards calls to the Nielsen AppSDK and reports their outcome and the AppSDK callbacks to an
 * EventListener.
 */
public class NielsenDataForwarder implements r {

    private static final String TAG = "NielsenDataForwarder";
    private String nuid = "unknown";
    private String idfa = "unknown";
    private String sdkVersion = "0.0";

    private m appSdk;
    private NielsenAnalytics.EventListener eventListener;

    /**
     * Creates the Nielsen AppSDK instance and reads the device identifiers and SDK version from it.
     *
     * @param context Application Context
     * @param configData JSON object with configuration data to use for AppSDK initialization
     * @param eventListener Reference to EventListener used to receive updates from the Nielsen App
     *                      SDK.
     *
     * @throws RuntimeException Thrown if the Nielsen AppSDK can not be created.
     */
    public NielsenDataForwarder(Context context,
                                JSONObject configData,
                                NielsenAnalytics.EventListener eventListener)
            throws RuntimeException {
        this.eventListener = eventListener;

        HashMap<String, String> dataToSendBack = new HashMap<>();

        // On a newly built instance this branch always runs, so the AppSDK is created exactly once
        // per forwarder.
        if (appSdk == null) {
            appSdk = new m(context, configData, this);
            m.y('I');
        }

        // report the failure to the listener instead of continuing with a broken SDK
        if(!appSdk.p()) {
            // Returning here leaves nuid and idfa as "unknown" and sdkVersion as "0.0", so the
            // getters still return non-null values.
            dataToSendBack.put("error", "Failed in creating the App SDK framework: " + appSdk.m());
            eventListener.onEvent(dataToSendBack);
            return;
        }

        nuid = appSdk.o();
        idfa = appSdk.l();

        String version = h0.r;

        // a 14-character SDK version gets an "o" suffix
        if (null != version && version.length() == 14) {
            version = version + "o";
            h0.r = version;
        }

        if(m.a('D') && null != version) {
            version.isEmpty();
        }

        sdkVersion = version;

        String.format("Device information: Nuid(%s) IDFA(%s) Version(%s)", nuid, idfa,
            version);
    }

    /**
     * Returns false for null or empty input, so callers can pass an untagged or unreadable payload
     * without a separate check.
     */
    private boolean hasNielsenTags(String id3) {
        if(TextUtils.isEmpty(id3)) {
            return false;
        }

        return id3.contains("www.nielsen.com");
    }

    /**
     * Returns "" for null or empty input, and when the slice fails, so the caller only ever gets a
     * string.
     */
    private String processID3Payload(byte[] metadataRawBytes) {

        if(metadataRawBytes == null || metadataRawBytes.length == 0) {
            return "";
        }

        // copyOfRange always yields 249 bytes (20 up to, not including, 269). An array shorter
        // than 20 throws and is caught below; one of, say, 100 bytes is zero-padded from byte 100
        // on.
        try {
            /*
             * Keep only bytes 20 to 269; the leading bytes are padding and binary info that would
             * otherwise end up in the middle of the string.
             */
            byte[] bytesOfinterest = Arrays.copyOfRange(metadataRawBytes, 20, 269);
            return new String(bytesOfinterest, StandardCharsets.UTF_8);
        } catch (RuntimeException exc) {
            return "";
        }
    }

    /**
     * The listener is told ON_END whether or not the AppSDK call succeeded; the outcome only goes
     * to the AppSDK's own log.
     */
    public void end() {
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.ON_END.toString());

        m sdk = appSdk;
        String status = "FAILED";
        w apiTracker = sdk.e;
        if (apiTracker != null) {
            apiTracker.a("end", "");
        }
        try {
            t processor = sdk.g_2;
            if (processor != null && processor.p()) {
                status = "SUCCESS";
            }
        } catch (Exception exception) {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('E', "end API - EXCEPTION : %s ", exception.getMessage());
            }
        } finally {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('I', "end API. %s", status);
            }
        }
        // The listener receives only the event type; success or failure is not reported to it.
        eventListener.onEvent(dataToSendBack);
    }

    /**
     * @return Nielsen AppSDK instance
     */
    public m getAppSdk() {
        return appSdk;
    }

    /**
     * @return IDFA value reported by the Nielsen AppSDK
     */
    public String getIdfa() {
        return idfa;
    }

    /**
     * @return NUID value reported by the Nielsen AppSDK
     */
    public String getNuid() {
        return nuid;
    }

    /**
     * @return the version of the Nielsen AppSDK
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Provide media-specific metadata to the Nielsen AppSDK
     */
    public void loadMetadata() {
        // The listener receives "data" only when the metadata was built; on a JSON error it
        // receives "error" instead, and q() is not called.
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.LOAD_METADATA.toString());
        JSONObject metadata;

        try {
            metadata = new JSONObject()
                .put("adModel", "1");
            String logMessage = "nielsen load_metadata called with data: " + metadata;
            appSdk.q(metadata);
        } catch (JSONException exception) {
            dataToSendBack.put("error", exception.getMessage());
            eventListener.onEvent(dataToSendBack);
            return;
        }

        dataToSendBack.put("data", metadata.toString());
        eventListener.onEvent(dataToSendBack);
    }

    /**
     * Receive AppNotifier events posted by Nielsen AppSDK related to its current state
     *
     * @param timestamp    time at which the event was fired
     * @param eventCode    code representing event
     * @param errorMessage description of the event
     */
    @Override
    public void onAppSdkEvent(long timestamp, int eventCode, String errorMessage) {
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.APP_NOTIFIER.toString());
        dataToSendBack.put("timestamp", Long.toString(timestamp));
        dataToSendBack.put("code", Integer.toString(eventCode));
        dataToSendBack.put("description", errorMessage);

        eventListener.onEvent(dataToSendBack);
    }

    /**
     * Tells the Nielsen AppSDK the current channel and the "mediaUrl" of the asset that is
     * playing in it.
     *
     * @param channelName channel value from the metadata
     * @param mediaUrl    mediaUrl value from the metadata
     */
    public void play(String channelName, String mediaUrl) {
        // The listener always receives ON_PLAY, with "data" or "error", whatever the AppSDK
        // returns.
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.ON_PLAY.toString());

        JSONObject channelInfo = null;

        try {
            channelInfo = new JSONObject()
                .put("channelName", channelName)
                .put("mediaUrl", mediaUrl);
            dataToSendBack.put("data", channelInfo.toString());
        } catch (JSONException exception) {
            dataToSendBack.put("error", exception.getMessage());
        }

        String logMessage = "nielsen play called with data: " + channelInfo;

        m sdk = appSdk;
        String result = "FAILED";
        try {
            // JSONObject.put with a null value removes the key, so with both arguments null the
            // object is empty and j() receives null; it also receives null when building the
            // object failed.
            if (sdk.j(channelInfo != null && channelInfo.length() > 0 ? channelInfo.toString() : null)) {
                result = "SUCCESS";
            }
        } catch (Exception exception) {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('E', "Nielsen AppSDK: play API - EXCEPTION : %s ", exception.getMessage());
            }
        } finally {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('I', "Nielsen AppSDK: play API - %s ", result);
            }
        }

        eventListener.onEvent(dataToSendBack);
    }

    /**
     * Release all the resources held to the Nielsen AppSDK.
     */
    public void release() {
        appSdk = null;
        eventListener = null;
    }

    /**
     * Send ID3 tag to Nielsen Cloud Services.
     *
     * The tag is taken from the "owner" field of private messages or from the raw payload of
     * event messages, and is only forwarded when it contains Nielsen tags.
     * @param cue id3 tag content information to be sent to Nielsen Cloud Services.
     */
    public void sendId3(Cue cue) {
        // Input with no valid raw data is reported to the listener as an error before any parsing.
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.SEND_ID3.toString());

        if(cue == null || !cue.hasValidRawData()) {
            dataToSendBack.put("error", "sendId3: received empty data");
            eventListener.onEvent(dataToSendBack);
            return;
        }

        k.m.i.t id3Data = cue.getParsedContent();
        dataToSendBack.put("data", id3Data.toString());

        String type = cue.getUnderlyingType();
        String id3tag = "";
        // Other underlying types leave id3tag empty, so they stop at the Nielsen-tag check below.
        if(type.equalsIgnoreCase("privMessage")) {
            id3tag = id3Data.m("owner") ? id3Data.l("owner").f() : "";
        } else if (type.equalsIgnoreCase("eventMessage")) {
            // event message tags are read from the raw payload bytes
            id3tag = processID3Payload(cue.getRawData());
            dataToSendBack.put("messageData", id3tag);
        }

        // Payloads without Nielsen tags end here, and the listener gets no event for them.
        if (!hasNielsenTags(id3tag)) {
            return;
        }

        m sdk = appSdk;
        w apiTracker = sdk.e;
        if (apiTracker != null) {
            apiTracker.a("sendID3", id3tag);
        }
        String status = "FAILED";
        try {
            // id3tag is non-empty at this point, because hasNielsenTags rejects empty strings;
            // this check only guards j().
            boolean emptyTag = id3tag == null || id3tag.isEmpty();
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('I', "sendId3  ID3 tag %s ", emptyTag ? "EMPTY" : id3tag);
            }
            t sender = sdk.g_2;
            boolean retval = false;
            if (sender != null) {
                if (!emptyTag) {
                    retval = sender.j(id3tag);
                } else {
                    sender.e(8, 'E', "sendID3 API - FAILED; ID3 tag empty or null");
                }
            }
            if(retval) {
                status = "SUCCESS";
            }
        } catch (Exception exception) {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('E', "sendID3 API - EXCEPTION : %s ", exception.getMessage());
            }
        } finally {
            t processor = sdk.g_2;
            if (processor != null) {
                processor.d('I', "sendID3 API. %s", status);
            }
        }

        eventListener.onEvent(dataToSendBack);
    }

    /**
     * Stop the Nielsen AppSDK and release its components when it reports them as killed.
     */
    public void stop() {
        HashMap<String, String> dataToSendBack = new HashMap<>();
        dataToSendBack.put("type", NielsenAnalytics.EventType.ON_STOP.toString());

        m sdk = appSdk;
        String killedSuffix = " - KILLED";
        String status = "FAILED";
        w apiTracker = sdk.e;
        if (apiTracker != null) {
            apiTracker.a("stop", "");
        }
        t processor = sdk.g_2;
        if (processor != null) {
            processor.d('I', "stop");
        }
        boolean killed = false;
        try {
            t activeProcessor = sdk.g_2;
            if (activeProcessor != null) {
                Pair<Boolean, Boolean> stopResult = activeProcessor.o();
                // A null result leaves the status FAILED and the killed flag false.
                if (stopResult != null) {
                    boolean stopped = stopResult.first;
                    killed = stopResult.second;
                    if (stopped) {
                        // g_2 is cleared before h is closed; h is nulled only after close()
                        // returns, so if close() throws, the reference is kept and the status
                        // stays FAILED.
                        if (killed) {
                            sdk.g_2 = null;
                            d0 resource = sdk.h;
                            if (resource != null) {
                                resource.close();
                                sdk.h = null;
                            }
                        }
                        status = "SUCCESS";
                    }
                }
            }
        } catch (Exception exception) {
            t activeProcessor = sdk.g_2;
            if (activeProcessor != null) {
                activeProcessor.d('E', "stop API - EXCEPTION : %s ", exception.getMessage());
            }
        } finally {
            // The suffix follows the AppSDK's killed flag even when the status is FAILED. After a
            // kill g_2 is null, so this line is not logged.
            String message = status + (!killed ? "" : killedSuffix);
            t activeProcessor = sdk.g_2;
            if (activeProcessor != null) {
                activeProcessor.d('I', "stop API. %s", message);
            }
        }

        // The listener receives ON_STOP with no outcome data.
        eventListener.onEvent(dataToSendBack);
    }
}
