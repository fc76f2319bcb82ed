// Stand-in for the Matroska extractor's track (the served exoplayer-extractor keeps its own
// private): the track values that the element handlers of exoplayer2.audio.d set, under the
// shrunk names they use, and [X] the output that the track's samples go to.
package com.google.android.exoplayer2.extractor.mkv

import com.google.android.exoplayer2.extractor.TrackOutput

class b {
    @JvmField var X: TrackOutput? = null
    @JvmField var b: String? = null // codec id
    @JvmField var c = 0 // track number
    @JvmField var d = 0 // track type (2: audio, every frame a key frame)
    @JvmField var e = 0 // default sample duration, ns
    @JvmField var f = 0 // max block addition id
    @JvmField var g = 0 // block addition id type
    @JvmField var i: ByteArray? = null // header-stripped bytes
    @JvmField var j: TrackOutput.CryptoData? = null
    @JvmField var k: ByteArray? = null // codec private data
    @JvmField var m = 0 // pixel width
    @JvmField var n = 0 // pixel height
    @JvmField var o = 0 // display width
    @JvmField var p = 0 // display unit
    @JvmField var q = 0 // display height
    @JvmField var r = 0 // projection type
    @JvmField var v: ByteArray? = null // projection data
    @JvmField var w = 0 // stereo mode
    @JvmField var x = false // has colour info
    @JvmField var y = 0 // colour space
    @JvmField var z = 0 // colour transfer
    @JvmField var A = 0 // colour range
    @JvmField var B = 0 // max content luminance
    @JvmField var C = 0 // max frame-average luminance
    @JvmField var N: ByteArray? = null // Dolby Vision configuration
    @JvmField var O = 0 // channel count
    @JvmField var P = 0 // audio bit depth
    @JvmField var R = 0L // codec delay, ns
    @JvmField var S = 0L // seek pre-roll, ns
    @JvmField var U = false // forced
    @JvmField var V = true // default
}
