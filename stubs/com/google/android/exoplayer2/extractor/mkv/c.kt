// Stand-in for the Matroska extractor's parsing state (the served exoplayer-extractor keeps its
// own private): what the block and integer element handlers of exoplayer2.audio.d read and write,
// under the shrunk names they use, with the helpers they call. Samples go unchanged to the
// track's output (no decryption or NAL rewriting); nothing in the app runs an extractor on it.
package com.google.android.exoplayer2.extractor.mkv

import android.util.SparseArray
import com.google.android.exoplayer2.C as ExoC
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.util.LongArray
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.Util

class c {
    /** Reads EBML variable-length integers; [c] is the byte length of the last one read. */
    class Varint {
        @JvmField var c = 0
        private val bytes = ByteArray(8)

        /** The next varint: its first byte's leading zero bits give its extra byte count. */
        fun b(input: ExtractorInput, allowEndOfInput: Boolean, removeLengthMask: Boolean, maxLength: Int): Long {
            if (!input.readFully(bytes, 0, 1, allowEndOfInput)) return ExoC.RESULT_END_OF_INPUT.toLong()
            val first = bytes[0].toInt() and 0xff
            val length = (0 until 8).firstOrNull { first and (0x80 ushr it) != 0 }?.plus(1)
            if (length == null || length > maxLength) {
                throw ParserException.createForMalformedContainer("Invalid varint length", null)
            }
            input.readFully(bytes, 1, length - 1)
            var value = (if (removeLengthMask) first and (0x80 ushr (length - 1)).inv() else first).toLong()
            for (index in 1 until length) value = (value shl 8) or (bytes[index].toLong() and 0xff)
            c = length
            return value
        }
    }

    @JvmField val b = Varint()
    @JvmField val c_2 = SparseArray<com.google.android.exoplayer2.extractor.mkv.b>()
    @JvmField val g = ParsableByteArray(4) // scratch
    @JvmField val i_2 = ParsableByteArray(4) // seek entry id
    @JvmField val n = ParsableByteArray() // block addition data
    lateinit var u: com.google.android.exoplayer2.extractor.mkv.b // the track entry being read
    lateinit var C: LongArray // cue times, us
    lateinit var D: LongArray // cue cluster positions
    @JvmField var q = ExoC.POSITION_UNSET.toLong() // segment content position
    @JvmField var r = 1_000_000L // timecode scale, ns
    @JvmField var w = -1 // seek entry id
    @JvmField var x = ExoC.POSITION_UNSET.toLong() // seek entry position
    @JvmField var B = ExoC.TIME_UNSET // cluster time, us
    @JvmField var E = false // cluster position seen for the current cue point
    @JvmField var G = 0 // block state: 0 header, 1 track number read, 2 header read
    @JvmField var H = 0L // block time, us
    @JvmField var I = ExoC.TIME_UNSET // block duration, us
    @JvmField var J = 0 // sample index in the block
    @JvmField var K = 0 // sample count of the block
    @JvmField var L = IntArray(0) // sample sizes of the block
    @JvmField var M = 0 // block track number
    @JvmField var N = 0 // its byte length
    @JvmField var O = 0 // block flags
    @JvmField var P = 0 // block addition id
    @JvmField var Q = false // block has a reference block
    @JvmField var R = 0L // block discard padding, ns

    /** Fails unless a track entry is being read. */
    fun c(id: Int) {
        if (!::u.isInitialized) throw ParserException.createForMalformedContainer("Element $id must be in a TrackEntry", null)
    }

    /** Fails unless cues are being read. */
    fun a(id: Int) {
        if (!::C.isInitialized || !::D.isInitialized) {
            throw ParserException.createForMalformedContainer("Element $id must be in a Cues", null)
        }
    }

    /** Reads into the scratch buffer until it holds [size] bytes. */
    fun f(input: ExtractorInput, size: Int) {
        if (g.limit() >= size) return
        if (g.capacity() < size) g.ensureCapacity(maxOf(g.capacity() * 2, size))
        input.readFully(g.data, g.limit(), size - g.limit())
        g.setLimit(size)
    }

    /** A time in timecode units, in microseconds. */
    fun k(timecode: Long): Long = Util.scaleLargeTimestamp(timecode, r, 1000L)

    /** Passes a sample's [size] bytes to the track's output; the bytes written. */
    fun l(input: ExtractorInput, track: com.google.android.exoplayer2.extractor.mkv.b, size: Int, isBlockGroup: Boolean): Int {
        val output = track.X ?: throw ParserException.createForMalformedContainer("Track ${track.c} has no output", null)
        var written = 0
        while (written < size) written += output.sampleData(input, size - written, false)
        return written
    }

    /** Commits a written sample to the track's output. */
    fun d(track: com.google.android.exoplayer2.extractor.mkv.b, timeUs: Long, flags: Int, size: Int, offset: Int) {
        track.X?.sampleMetadata(timeUs, flags, size, offset, track.j)
    }
}
