/*
 * Holds audio focus for playback and turns system focus events into listener calls.
 * requestAudioFocus asks for full focus and, while focus is granted, keeps an audio-becoming-noisy
 * receiver registered; abandonAudioFocus releases both. Focus loss and noisy broadcasts report a
 * forced pause, regained focus lifts it, and ducking is reported only on newer platforms. A
 * registration flag keeps the receiver registered at most once, so repeated requests are fine.
 */
package com.yahoo.rn.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Requests and abandons audio focus for video playback, and listens for
 * audio-becoming-noisy while focus is held.
 */
internal class AudioFocusManager(
    context: Context,
) {

  /**
   * The listener is read on each event, so it can be set or replaced after construction; while it
   * is null, events are dropped.
   */
  var listener: Listener? = null

  private val appContext = context.applicationContext
  /**
   * Construction fails rather than producing a manager without an AudioManager.
   */
  private val audioManager =
      appContext.getSystemService(AudioManager::class.java)
          ?: throw IllegalArgumentException(
              "AudioManager unavailable — cannot manage video audio focus"
          )
  private val mainHandler = Handler(Looper.getMainLooper())
  private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { change ->
    when (change) {
      AudioManager.AUDIOFOCUS_GAIN,
      AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> listener?.onAutomaticPauseChanged(false)
      AudioManager.AUDIOFOCUS_NONE,
      AudioManager.AUDIOFOCUS_LOSS,
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> listener?.onAutomaticPauseChanged(true)
      // Below API 35 a can-duck loss is ignored, so playback neither pauses nor reports mixing.
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
          listener?.onMixedWithOthers()
        }
      }
    }
  }
  private var focusRequest: AudioFocusRequest? = null
  private var noisyReceiverRegistered = false
  private val noisyReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      listener?.onAutomaticPauseChanged(true)
    }
  }

  /** Returns whether audio focus was granted. */
  fun requestAudioFocus(): Boolean {
    val sdk = Build.VERSION.SDK_INT
    val granted = if (sdk >= Build.VERSION_CODES.O) {
      // Built once and cached, so abandonAudioFocusRequest later receives the same request object
      // that was granted.
      val request = focusRequest
          ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
              .setAudioAttributes(
                  AudioAttributes.Builder()
                      .setUsage(AudioAttributes.USAGE_MEDIA)
                      .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                      .build(),
              )
              .setOnAudioFocusChangeListener(focusChangeListener, mainHandler)
              .setWillPauseWhenDucked(false)
              .build()
              .also { focusRequest = it }
      audioManager.requestAudioFocus(request)
    } else {
      @Suppress("DEPRECATION")
      audioManager.requestAudioFocus(
          focusChangeListener,
          AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN,
      )
    }
    // Keeps the noisy receiver in step with the result: it is registered once on a grant and
    // unregistered on a denial.
    val ok = granted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    if (ok) {
      if (!noisyReceiverRegistered) {
        val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
          appContext.registerReceiver(noisyReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
          @Suppress("UnspecifiedRegisterReceiverFlag")
          appContext.registerReceiver(noisyReceiver, filter)
        }
        noisyReceiverRegistered = true
      }
    } else if (noisyReceiverRegistered) {
      appContext.unregisterReceiver(noisyReceiver)
      noisyReceiverRegistered = false
    }
    return ok
  }

  // Releases audio focus and stops listening for audio-becoming-noisy.
  fun abandonAudioFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On API 26 and up, if no request has been made yet, focusRequest is null and nothing is
      // abandoned.
      focusRequest?.let(audioManager::abandonAudioFocusRequest)
    } else {
      @Suppress("DEPRECATION")
      audioManager.abandonAudioFocus(focusChangeListener)
    }
    // The flag guards unregisterReceiver, which throws for a receiver that is not registered.
    if (!noisyReceiverRegistered) return
    appContext.unregisterReceiver(noisyReceiver)
    noisyReceiverRegistered = false
  }

  /** What hears of focus changes: a pause that focus forces or lifts, and ducking. */
  interface Listener {
    /**
     * Called with true when focus loss or a noisy output forces a pause, and with false when focus
     * returns.
     */
    fun onAutomaticPauseChanged(paused: Boolean)

    fun onMixedWithOthers()
  }
}
