package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData
import kotlinx.parcelize.Parcelize

/**
 * SAPI Audio streams info
 *
 * @property samplingRate: How many times per second the sound is sampled
 */
@Parcelize
data class SapiAudioStreamMetaData(
        private val samplingRate: Int,
        private val channels: Int,
        private val bitrate: Int,
) : AudioStreamMetaData {
    /**
     * An empty companion lets extension functions be declared on SapiAudioStreamMetaData itself;
     * the fields are private, so they are read only inside this class.
     */
    companion object
}
