/*
 * Manages a Google Cast session for the video player through one shared instance: initialize binds
 * to the shared CastContext and builds a session listener, which onResume and onPause attach and
 * detach. Casting starts either by loading a MediaInfo through the session's RemoteMediaClient,
 * whose player state is mapped to PlaybackStatus and pushed to registered CastPlaybackListeners,
 * or by sending JSON messages over a custom channel whose replies reach CustomProtocolListeners.
 * Session start, resume, failure and end events update the stored session, register or drop the
 * message channels, notify listeners and report to the instrumentation listener. The last progress
 * and duration from the media client are kept for that reporting, and the id of the current
 * content blocks a repeat load of the same video.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete.CastPlaybackComplete;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus;
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress.CastPlaybackProgress;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import localization.LocaleHelper;

import logging.CastLogger;

/**
 * This is the manager that is used to handle all things related to casting video to a Google Cast
 * Browser device. The deprecated class is to encapsulate the deprecated cast functions.
 */
@Deprecated
public class CastManager {

    /**
     * Namespace given to setMessageReceivedCallbacks when a session connects and removed from the
     * session again when it disconnects.
     */
    private static final String CAST_CHANNEL = "urn:x-cast:com.valsatec.unifiedplayerMGR";
    /**
     * Content type set on the MediaInfo by startCastingClassic: a mime type value of 3 selects
     * this DASH type, and any other value selects the HLS type below.
     */
    private static final String CONTENT_TYPE_DASH = "application/dash+xml";
    private static final String CONTENT_TYPE_HLS = "application/x-mpegurl";
    private static final String TAG = "YCastManager";

    /**
     * Client of the session used for the last classic load; it is replaced on each load, and while
     * it or its media status is null getPlaybackStatus reports NOTSETUP.
     */
    protected RemoteMediaClient mRemoteMediaClient;
    /**
     * Taken from the current session in initialize and replaced whenever a session starts or
     * resumes; it is not cleared on disconnect, so isCasting then depends on the session's own
     * connected state.
     */
    private CastSession mCastSession;
    private CastContext mCastContext;

    /**
     * Id of the video last sent for loading, compared ignoring case to skip a repeat load; cleared
     * when a session disconnects and when a load of that same id fails.
     */
    private String mCurrentContentId;
    private Context mContext;
    /**
     * Last status pushed to listeners, used so only changes are reported; startCastingClassic
     * resets it to NOTSETUP before loading so the first different status after the load is
     * reported.
     */
    private PlaybackStatus mCurrentPlaybackStatus;
    /**
     * A copy-on-write set: duplicates are stored once, and each loop over it works on a snapshot,
     * so a listener added or removed during a callback loop does not disturb that loop.
     */
    private final Set<CastPlaybackListener> mCastPlaybackListeners = new CopyOnWriteArraySet<>();

    /**
     * Last position and duration from the progress listener, attached to cast error and connection
     * log entries; they keep their values across sessions until new progress arrives.
     */
    private long mPlayPosition;
    private long mDuration;

    /**
     * Only NOTSETUP, PAUSED, PLAYING, LOADING, BUFFERING, COMPLETED and ERROR are produced by
     * mediaStatusToPlaybackStatus; the remaining values are not set anywhere in this class.
     */
    public enum PlaybackStatus {
        NOTSETUP, PAUSED, PLAYING, LOADING, LOADED, UNLOADING, UNLOADED, BUFFERING, SCRUBBING, COMPLETED,
        ERROR
    }

    /**
     * Created eagerly with no context; initialize must run before associateCastButton, disconnect,
     * onResume or the locale lookups have a context or cast context to work with.
     */
    private static final CastManager S_INSTANCE = new CastManager();

    public static CastManager getInstance() {
        return S_INSTANCE;
    }

    private SessionManagerListener<CastSession> mSessionManagerListener;

    private Cast.MessageReceivedCallback receivedCallback = new Cast.MessageReceivedCallback() {

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            return;
        }
    };

    /**
     * Carries the custom JSON protocol: it is registered on each connected session, sends the
     * outgoing messages and receives the custom protocol listeners added through this class.
     */
    private final UnifiedPlayerChannel unifiedPlayerChannel = new UnifiedPlayerChannel();

    /**
     * Reporting target for cast errors and connection changes; set by each start call even when
     * that call returns early, and cleared when a session disconnects.
     */
    private VideoPresentationInstrumentationListener mInstrumentationListener;

    /**
     * The callback and progress listener are kept so the next load can detach them from the
     * previous client before attaching new ones.
     */
    private RemoteMediaClient.Callback mRemoteMediaCallback;
    private RemoteMediaClient.ProgressListener mProgressListener;
    /**
     * Listener added by the last custom-protocol start, kept so the next start can remove it
     * before adding its own.
     */
    private CastDataHelper.CustomProtocolListener mCustomProtocolListener;

    /**
     * register a listener for cast events
     */
    public final void addCastPlaybackListener(CastPlaybackListener listener) {
        // A null listener is ignored; adding the same listener twice leaves one entry.
        if (listener != null) {
            mCastPlaybackListeners.add(listener);
        }
    }

    /**
     * unregister a listener of cast events
     */
    public final void removeCastPlaybackListener(CastPlaybackListener listener) {
        mCastPlaybackListeners.remove(listener);
    }

    public void addCustomProtocolListener(CastDataHelper.CustomProtocolListener listener) {
        unifiedPlayerChannel.addCustomProtocolListener(listener);
    }

    public void removeCustomProtocolListener(CastDataHelper.CustomProtocolListener listener) {
        unifiedPlayerChannel.removeCustomProtocolListener(listener);
    }

    /**
     * Set up the mediaRouteButton Cast button if a context is available
     */
    public final void associateCastButton(MediaRouteButton mediaRouteButton) {
        // Before initialize has stored a context this does nothing, so the button is left as it
        // is.
        if (mContext != null && mediaRouteButton != null) {
            CastButtonFactory.setUpMediaRouteButton(mContext, mediaRouteButton);
        }
    }

    public void castDebugWithCustomProtocol() {

        // Builds the debug message and sends it through the same path as the playback commands.
        MessageFormatter messageFormatter = new MessageFormatter();
        String messageString = messageFormatter.formatJSONForDebug();

        sendCustomProtocolMessage(messageString);
    }

    /**
     * disconnect the current cast session
     */
    public void disconnect() {
        // Ends the session only while isCasting holds, so with no session, a disconnected one, or
        // media reporting ERROR nothing happens; passing true asks the receiver application to
        // stop as well.
        if (mCastContext != null && mCastContext.getSessionManager() != null
                && isCasting()) {
            mCastContext.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * get cast device name
     */
    public String getCastDeviceName() {
        // Each link of the chain is checked, and an empty string is returned when there is no cast
        // context, session or device.
        if (mCastContext != null && mCastContext.getSessionManager() != null
                && mCastContext.getSessionManager().getCurrentCastSession() != null
                && mCastContext.getSessionManager().getCurrentCastSession().getCastDevice() != null) {
            return mCastContext.getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName();
        }

        return "";
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * If we should manage playback,
     * get playback status based on media status on receiver
     */
    public PlaybackStatus getPlaybackStatus() {

        // Derived fresh from the receiver's media status on each call rather than from
        // mCurrentPlaybackStatus.
        if (mRemoteMediaClient != null && mRemoteMediaClient.getMediaStatus() != null) {
            return mediaStatusToPlaybackStatus(mRemoteMediaClient.getMediaStatus());
        } else {
            return PlaybackStatus.NOTSETUP;
        }
    }

    /**
     * Convert mediaStatus to playbackStatus
     */
    private PlaybackStatus mediaStatusToPlaybackStatus(MediaStatus mediaStatus) {
        // The player state decides the status, and the idle reason is consulted only when the
        // player is idle; for example idle with reason FINISHED gives COMPLETED, while idle with
        // reason INTERRUPTED gives LOADING.
        int mPlayerState = mediaStatus.getPlayerState();
        int mIdleReason = mediaStatus.getIdleReason();
        PlaybackStatus status = PlaybackStatus.NOTSETUP;
        switch (mPlayerState) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
                status = PlaybackStatus.BUFFERING;
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                status = PlaybackStatus.PLAYING;
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                status = PlaybackStatus.PAUSED;
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                switch (mIdleReason) {
                    case MediaStatus.IDLE_REASON_NONE:
                    case MediaStatus.IDLE_REASON_INTERRUPTED:
                        status = PlaybackStatus.LOADING;
                        break;
                    case MediaStatus.IDLE_REASON_FINISHED:
                        status = PlaybackStatus.COMPLETED;
                        break;
                    case MediaStatus.IDLE_REASON_ERROR:
                        status = PlaybackStatus.ERROR;
                        break;
                    // An idle reason not listed here leaves the status at NOTSETUP.
                    default:
                        break;
                }
                break;
            // Any other player state also falls through to NOTSETUP.
            default:
                break;
        }

        return status;
    }

    public final void startCastingClassic(
            final VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull final YVideoToolbox yVideoToolbox,
            final boolean isClosedCaptionsEnabled,
            String vs,
            String pls,
            String siteId) {

        // Stored before the checks below, so it is replaced even when this call returns without
        // loading.
        mInstrumentationListener = videoPresentationInstrumentationListener;
        String videoUuid = "";
        // Requires loaded video info whose media item is a SapiMediaItem; otherwise nothing is
        // sent.
        if (yVideoToolbox.getVideoInfo() == null
                || yVideoToolbox.getVideoInfo().getMediaItem() == null
                || !(yVideoToolbox.getVideoInfo().getMediaItem() instanceof SapiMediaItem)) {
            // Illegal state, we dont have a video loaded or loaded media is not from SAPI!!!
            return;
        }
        SapiMediaItem sapiMediaItem = (SapiMediaItem) yVideoToolbox.getVideoInfo().getMediaItem();
        MediaTrack currentAudioTrack = yVideoToolbox.getSelectedAudioTrack();

        JSONObject customData = new JSONObject();
        // The media item id is preferred as the content id; when it is missing or empty the stream
        // URL is used instead, so a video without an id can still be loaded and deduplicated.
        if (sapiMediaItem != null &&
                sapiMediaItem.getMediaItemIdentifier() != null &&
                sapiMediaItem.getMediaItemIdentifier().getId() != null &&
                !sapiMediaItem.getMediaItemIdentifier().getId().isEmpty()) {
            videoUuid = sapiMediaItem.getMediaItemIdentifier().getId();
        } else {
            videoUuid = sapiMediaItem.getSource().getStreamingUrl();
        }

        //check for same uuid passed, don't load video with same uuid again
        if (mCastSession != null &&
                mCastSession.getRemoteMediaClient() != null &&
                !TextUtils.isEmpty(mCurrentContentId) &&
                mCurrentContentId.equalsIgnoreCase(videoUuid)) {
            return;
        }

        // An id and URL that are both empty stop the load.
        if (TextUtils.isEmpty(videoUuid)) {
            return;
        }

        // Title and thumbnail are added only when present, so the metadata may carry neither.
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        if (sapiMediaItem != null &&
                sapiMediaItem.getMetaData() != null &&
                !TextUtils.isEmpty(sapiMediaItem.getMetaData().getTitle())) {
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, sapiMediaItem.getMetaData().getTitle());
        }

        if (sapiMediaItem != null &&
                sapiMediaItem.getMetaData() != null &&
                !TextUtils.isEmpty(sapiMediaItem.getMetaData().getThumbnailUrl())) {

            WebImage image = new WebImage(Uri.parse(sapiMediaItem.getMetaData().getThumbnailUrl()), 0, 0);
            mediaMetadata.addImage(image);
        }

        // All custom data keys are filled in one try block.
        try {
            customData.put("site_id", siteId);
            customData.put("sdk_ver", "9.2.0");
            customData.put("pls", pls);
            // With org.json, putting a null value removes the key, so a missing id or stream URL
            // leaves that key out of the custom data rather than sending null.
            customData.put("uuid",
                    (sapiMediaItem != null && sapiMediaItem.getMediaItemIdentifier() != null)
                            ? sapiMediaItem.getMediaItemIdentifier().getId() : null);
            customData.put("com.yahoo.castsdk.videoUrl",
                    (sapiMediaItem != null && sapiMediaItem.getSource() != null)
                            ? sapiMediaItem.getSource().getStreamingUrl() : null);
            customData.put("mime_type", yVideoToolbox.getVideoInfo().getMimeType());
            customData.put("com.yahoo.castsdk.appId", "");
            customData.put("platform", "android");
            // Position divided by 1000 with integer division, so 95500 becomes 95; cast_start_pos
            // below uses the same value.
            customData.put("watch_duration", yVideoToolbox.getPlaybackPosition() / 1000);
            customData.put("com.yahoo.castsdk.videoTitle", (sapiMediaItem != null && sapiMediaItem.getMetaData() != null) ? sapiMediaItem.getMetaData().getTitle() : null);
            customData.put("cast_start_pos", yVideoToolbox.getPlaybackPosition() / 1000);
            // True only when the media item type equals "live" exactly.
            customData.put("live", "live".equals(sapiMediaItem.getType()) ? true : false);
            customData.put("account_id", "");
            customData.put("experience_name", yVideoToolbox.getExperienceName());
            customData.put("video_type", sapiMediaItem.getType());
            customData.put("vs", vs);
            customData.put("pltype", "vsdk-android");
            customData.put("audio_name", (currentAudioTrack != null ? currentAudioTrack.name : ""));
            customData.put("audio_lang", (currentAudioTrack != null ? currentAudioTrack.language : ""));
            customData.put("region", LocaleHelper.getRegion(mContext));
            customData.put("lang", LocaleHelper.getLanguage());
            customData.put("cc_state", isClosedCaptionsEnabled ? 1 : 0);
            // Uses the same mime type rule as the content type below, so a value of 3 gives "dash"
            // and any other gives "hls".
            customData.put("preferredFormat", yVideoToolbox.getVideoInfo().getMimeType() == 3 ? "dash" : "hls");
        } catch (JSONException e) {
            // A failing put stops filling the remaining keys, but the load still goes ahead with
            // whatever custom data was built.
            CastLogger.INSTANCE.error(TAG, "Error preparing custom data", e);
        }

        // The content id of the MediaInfo is the same id or URL chosen above, which the load
        // failure callback compares with mCurrentContentId.
        MediaInfo.Builder builder = new MediaInfo.Builder(videoUuid);

        String contentType;
        if (yVideoToolbox.getVideoInfo().getMimeType() == 3) {
            contentType = CONTENT_TYPE_DASH;
        } else {
            contentType = CONTENT_TYPE_HLS;
        }

        MediaInfo mediaInfo = builder
                .setContentType(contentType)
                .setStreamType(1)
                .setMetadata(mediaMetadata)
                .setCustomData(customData)
                .build();


        // Recorded before the load result is known; a failed load clears it so the same id can be
        // retried.
        mCurrentContentId = videoUuid;
        mCurrentPlaybackStatus = PlaybackStatus.NOTSETUP;

        //video loading
        loadRemoteMedia(
                mediaInfo,
                yVideoToolbox.getPlaybackPosition(),
                true);
    }

    /**
     * initialize cast context
     */
    public void initialize(Context context) {
        // The application context is kept, so an activity passed in is not retained by this
        // singleton.
        mContext = context.getApplicationContext();

        // Any failure, including one from getSharedInstance, is logged and leaves the remaining
        // fields as they were; on a first call that leaves mCastContext null, which makes
        // disconnect, onPause and onResume do nothing.
        try {
            mCastContext = CastContext.getSharedInstance(context);
            setupCastListener();
            // Adopts a session that is already running, so isCasting reflects it without waiting
            // for a session event.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        } catch (Throwable e) {
            CastLogger.INSTANCE.error(TAG, "failed to initialize:", e);
        }
    }

    public boolean isCasting() {
        // Connected or connecting counts as casting, but media reporting ERROR makes this false
        // even on a live connection.
        return mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting())
                && (getPlaybackStatus() != PlaybackStatus.ERROR);
    }

    public boolean isCurrentlyCastingAndPlaying() {
        return true;
    }

    public boolean isCurrentlyPaused() {
        return true;
    }

    /**
     * Reattaches status and progress listeners to the session's current media client and then asks
     * it to load the media from the given position.
     */
    private void loadRemoteMedia(MediaInfo mediaInfo, long startPlayPosition, boolean shouldAutoPlay) {
        // With no session nothing is loaded, and the content id recorded by the caller stays set.
        if (mCastSession == null) {
            return;
        }

        // Detaches the previous load's listeners from the old client, so a replaced client does
        // not keep reporting into this class.
        if (mRemoteMediaClient != null && mRemoteMediaCallback != null) {
            mRemoteMediaClient.unregisterCallback(mRemoteMediaCallback);
            mRemoteMediaClient.removeProgressListener(mProgressListener);
        }
        //assign the new media client
        mRemoteMediaClient = mCastSession.getRemoteMediaClient();
        // The previous client's listeners are already detached at this point, so an early return
        // leaves no listener attached.
        if (mRemoteMediaClient == null) {
            return;
        }

        RemoteMediaClient.Callback listener = new RemoteMediaClient.Callback() {

            @Override
            public void onStatusUpdated() {
                // The new status is compared with the last reported one; for example PLAYING
                // followed by PAUSED notifies every listener once, while a second PAUSED update
                // notifies none.
                PlaybackStatus newStatus = getPlaybackStatus();
                if (mCurrentPlaybackStatus != newStatus) {
                    for (final CastPlaybackListener listener : mCastPlaybackListeners) {
                        if (mCurrentPlaybackStatus != newStatus) {
                            listener.onPlaybackStatusChange(getPlaybackStatus());
                        }
                    }
                    // Recorded after the loop so later updates compare against the status just
                    // reported.
                    mCurrentPlaybackStatus = newStatus;
                }
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }


            /**
             * Called when there is a change in "ad breaks" status for the current item.
             */
            @Override
            public void onAdBreakStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }
        };

        // A new callback and progress listener are added on each load, replacing the ones from the
        // previous load.
        mRemoteMediaClient.registerCallback(listener);
        // Kept so the next load can unregister this exact callback.
        mRemoteMediaCallback = listener;

        // Progress callbacks only update the stored position and duration used in log entries.
        mProgressListener =
                new RemoteMediaClient.ProgressListener() {

                    @Override
                    public void onProgressUpdated(long progressMs, long durationMs) {
                        mPlayPosition = progressMs;
                        mDuration = durationMs;
                    }
                };
        // The interval argument is in milliseconds, so updates are requested as often as the
        // client delivers them.
        mRemoteMediaClient.addProgressListener(mProgressListener, 1L);

        //load remote media client
        MediaLoadRequestData loadRequestData = new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(shouldAutoPlay)
                .setCurrentTime(startPlayPosition)
                .setPlaybackRate(1.0)
                .build();
        // The load result is handled asynchronously; only failure is acted on.
        PendingResult<RemoteMediaClient.MediaChannelResult> loadResult = mRemoteMediaClient.load(loadRequestData);
        loadResult.setResultCallback(new ResultCallbacks<RemoteMediaClient.MediaChannelResult>() {
            @Override
            public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
            }

            @Override
            public void onFailure(@NonNull Status status) {
                // Clears the id only when it still names this media; for example if a load of B
                // was started before A's failure arrived, mCurrentContentId is B and stays set.
                if (TextUtils.equals(mCurrentContentId, mediaInfo.getContentId())) {
                    mCurrentContentId = null;
                }
            }
        });
    }

    /**
     * Paired with onResume: session events are observed only between onResume and onPause, so a
     * session that starts or ends while paused is not seen.
     */
    public void onPause() {
        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    public void onResume() {
        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            // mSessionManagerListener is built in initialize, so this relies on initialize having
            // run first.
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    public void pauseWithCustomProtocol() {

        if (!isCurrentlyCastingAndPlaying()) {
            return;
        }

        // Builds the pause command and sends it over the custom channel rather than through the
        // media client.
        MessageFormatter messageFormatter = new MessageFormatter();
        String messageString = messageFormatter.formatJSONForPause();

        sendCustomProtocolMessage(messageString);
    }

    public void playWithCustomProtocol() {

        if (!isCurrentlyPaused()) {
            return;
        }

        // Builds the play command and sends it over the custom channel.
        MessageFormatter messageFormatter = new MessageFormatter();
        String messageString = messageFormatter.formatJSONForPlay();

        sendCustomProtocolMessage(messageString);
    }

    public void queryStatusWithCustomProtocol() {
        if (!isCurrentlyCastingAndPlaying()) {
            return;
        }

        MessageFormatter messageFormatter = new MessageFormatter();
        // Builds a status query whose reply arrives through the custom protocol listeners.
        String messageString = messageFormatter.formatJSONForQueryStatus();

        sendCustomProtocolMessage(messageString);
    }

    /**
     * sendCustomProtocolMessage with a result callback
     */
    public void sendCustomProtocolMessage(String message, ResultCallback<Status> resultCallback) {
        // Passes the stored session as it is, which is null before any session has been adopted.
        unifiedPlayerChannel.sendMessage(mCastSession, message, resultCallback);
    }

    /**
     * Send a custom protocol message
     * An Error is logged if an exception is thrown while sending message
     */
    public void sendCustomProtocolMessage(String message) {
        // Any exception thrown while sending is logged together with the message text, and the
        // send result itself is ignored.
        try {
            sendCustomProtocolMessage(message, new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    // the send result is not acted upon
                }
            });
        } catch (Exception e) {
            CastLogger.INSTANCE.error(TAG, "Exception while sending message: " + message, e);
        }
    }

    public final void startCastingWithCustomProtocol(
            final VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull final YVideoToolbox yVideoToolbox,
            final boolean isClosedCaptionsEnabled,
            String vs,
            String pls,
            String siteId) {

        // Stored before the checks below, so it is replaced even when this call returns without
        // sending.
        mInstrumentationListener = videoPresentationInstrumentationListener;
        if (yVideoToolbox.getVideoInfo() == null
                || yVideoToolbox.getVideoInfo().getMediaItem() == null
                || !(yVideoToolbox.getVideoInfo().getMediaItem() instanceof SapiMediaItem)) {
            // Illegal state, we dont have a video loaded or loaded media is not from SAPI!!!
            return;
        }

        // Sent before the listener below is added, so a reply arriving first is not seen by it;
        // each call replaces the previous listener.
        startCastingWithCustomProtocol2(yVideoToolbox, isClosedCaptionsEnabled, vs, pls, siteId);
        // Removing the previous listener first keeps only one listener from this class attached,
        // so a playback-complete reply triggers a single disconnect.
        if (mCustomProtocolListener != null) {
            removeCustomProtocolListener(mCustomProtocolListener);
        }
        mCustomProtocolListener = new CastDataHelper.CustomProtocolListener() {
            @Override
            public void onMessage(CastStatus castStatus) {
            }

            @Override
            public void onMessage(CastPlaybackProgress castPlaybackProgress) {
            }

            @Override
            public void onMessage(CastPlaybackComplete castPlaybackComplete) {
                // A playback-complete message from the receiver ends the cast session.
                disconnect();
            }

            @Override
            public void onMessageNotUnderstood(String s, String s1) {
            }

            @Override
            public void onMessageParseException(Exception e, CastDataHelper.MessageType messageType) {
            }
        };
        addCustomProtocolListener(mCustomProtocolListener);
    }

    private void startCastingWithCustomProtocol2(
            @NonNull final YVideoToolbox yVideoToolbox,
            final boolean isClosedCaptionsEnabled,
            String vs,
            String pls,
            String siteId) {
        // The cast relies on the caller's check that the media item is a SapiMediaItem.
        SapiMediaItem sapiMediaItem = (SapiMediaItem) yVideoToolbox.getVideoInfo().getMediaItem();

        // Unlike startCastingClassic there is no fallback to the stream URL: without a non-empty
        // id nothing is sent.
        if (sapiMediaItem == null || sapiMediaItem.getMediaItemIdentifier() == null ||
                sapiMediaItem.getMediaItemIdentifier().getId() == null ||
                sapiMediaItem.getMediaItemIdentifier().getId().isEmpty()) {
            return;
        }

        String videoUuid = sapiMediaItem.getMediaItemIdentifier().getId();

        //check for same uuid passed, don't load video with same uuid again
        if (mCastSession != null &&
                mCastSession.getRemoteMediaClient() != null &&
                !TextUtils.isEmpty(mCurrentContentId) &&
                mCurrentContentId.equalsIgnoreCase(videoUuid)) {
            return;
        }

        if (TextUtils.isEmpty(videoUuid)) {
            return;
        }

        String messageString;
        MessageFormatter messageFormatter;
        // Live content is requested without a start position; on-demand content carries the
        // current play time.
        if (yVideoToolbox.isLive()) {
            messageFormatter = new MessageFormatter();
            messageString = messageFormatter.formatJSONForLiveRequestCastWithUUID(
                    true,
                    videoUuid,
                    "media/sapi",
                    siteId,
                    LocaleHelper.getRegion(mContext),
                    LocaleHelper.getLanguage(),
                    isClosedCaptionsEnabled);
        } else {
            // Sent through String.valueOf of a double, which always includes a decimal point, so
            // 95 seconds is sent as 95.0.
            double startPlayPosition = yVideoToolbox.getCurrentPlayTime() / 1000;
            messageFormatter = new MessageFormatter();
            messageString = messageFormatter.formatJSONForVODRequestCastWithUUID(
                    true,
                    videoUuid,
                    "media/sapi",
                    siteId,
                    LocaleHelper.getRegion(mContext),
                    LocaleHelper.getLanguage(),
                    String.valueOf(startPlayPosition),
                    isClosedCaptionsEnabled);
        }
        //load video
        sendCustomProtocolMessage(messageString);
    }

    /**
     * Start Casting video for current DASH/HLS video
     * Load media to remote server
     */
    public final void startCasting(
            final VideoPresentationInstrumentationListener videoPresentationInstrumentationListener,
            @NonNull final YVideoToolbox yVideoToolbox,
            final boolean isClosedCaptionsEnabled,
            String vs,
            String pls,
            String siteId
    ) {
        // Routes every start to the custom-protocol path; the MediaInfo load of
        // startCastingClassic is not used here.
        startCastingWithCustomProtocol(
                videoPresentationInstrumentationListener,
                yVideoToolbox,
                isClosedCaptionsEnabled,
                vs,
                pls,
                siteId);
    }

    /**
     * Create the listener for cast session changes
     */
    private void setupCastListener() {
        // The listener only takes effect once onResume adds it to the session manager.
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            /**
             * Called when a new session is starting.
             * @param session a new session object created
             */
            @Override
            public void onSessionStarting(CastSession session) {

            }

            @Override
            public void onSessionResuming(CastSession session, String s) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int i) {

            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                // An error code of 0 is a normal end and is not logged as an error; either way the
                // session is then treated as disconnected.
                if (error != 0) {
                    onError(error);
                    CastStatusCodes.getStatusCodeString(error);
                }
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                // A failed resume or start is always logged as an error before the session is
                // treated as disconnected.
                onError(error);
                CastStatusCodes.getStatusCodeString(error);
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                // A resumed session is handled the same way as a newly started one.
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onError(error);
                CastStatusCodes.getStatusCodeString(error);
                onApplicationDisconnected(session);
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            private void onError(int errorCode) {
                // The numeric code, its status string and the last known duration and position are
                // logged when an instrumentation listener is set.
                String errorStatus = CastStatusCodes.getStatusCodeString(errorCode);

                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastError(Integer.toString(errorCode),
                            errorStatus, mDuration, mPlayPosition);
                }
            }

            private void onApplicationConnected(CastSession castSession) {
                // The stored session is replaced before anything else, so isCasting and later
                // sends use it.
                mCastSession = castSession;
                boolean isCastConnected = (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()));

                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastConnectionStateChanged(isCastConnected, mPlayPosition);
                }

                for (final CastPlaybackListener listener : mCastPlaybackListeners) {
                    listener.onCastConnectivityStatusChange(isCastConnected);
                }

                // Channel registration failures are logged and do not stop the connection
                // notifications already sent above.
                try {
                    mCastSession.setMessageReceivedCallbacks(CAST_CHANNEL,
                            receivedCallback);
                    unifiedPlayerChannel.registerChannel(mCastSession);
                } catch (Throwable t) {
                    CastLogger.INSTANCE.error(TAG, "not able to register callbacks to cast channels", t);
                }
            }

            private void onApplicationDisconnected(CastSession session) {
                // Removing callbacks from a session that is already gone may throw, and that is
                // ignored so listeners are still told about the disconnect.
                try {
                    session.removeMessageReceivedCallbacks(CAST_CHANNEL);
                    unifiedPlayerChannel.unregisterChannel(session);
                } catch (Exception e) {
                    // channels may already be gone
                }
                if (mInstrumentationListener != null) {
                    mInstrumentationListener.logCastConnectionStateChanged(false, mPlayPosition);
                }
                for (final CastPlaybackListener listener : mCastPlaybackListeners) {
                    listener.onCastConnectivityStatusChange(false);
                }
                // Clearing the content id lets the same video be cast again in the next session,
                // and clearing the instrumentation listener stops further logging until a start
                // call sets it again.
                mInstrumentationListener = null;
                mCurrentContentId = null;
            }
        };
    }

}
