/*
 * Maps times to byte offsets within fixed-size blocks of audio data. The constructor counts whole
 * blocks between the start and end offsets and caches the time at which the last block ends. c
 * uses b to turn the block chosen for a time into seek points, and f returns the cached value.
 */
package androidx.media3.extractor.wav;

import androidx.media3.common.util.k0;
import androidx.media3.extractor.a0;
import androidx.media3.extractor.b0;
import androidx.media3.extractor.c0;

import java.math.RoundingMode;

public final class g implements b0 {
    public final long d;
    public final int b;
    public final long c;
    public final long e;
    public final e a;

    public g(e wavFormat, int framesPerBlock, long dataStartPosition, long dataEndPosition) {
        this.a = wavFormat;
        this.b = framesPerBlock;
        this.c = dataStartPosition;
        long dataSize = dataEndPosition - dataStartPosition;
        int blockSize = wavFormat.c;
        // Integer division drops a trailing partial block: 1002 bytes with c = 4 gives 250 blocks.
        long blockCount = dataSize / ((long) blockSize);
        this.d = blockCount;
        this.e = b(blockCount);
    }

    // Start time of the given block in microseconds.
    public final long b(long blockIndex) {
        long framesPerBlock = (long) this.b;
        long frameCount = blockIndex * framesPerBlock;
        long sampleRate = this.a.b;
        int i = k0.a;
        return k0.a0(frameCount, 1000000L, sampleRate, RoundingMode.DOWN);
    }

    @Override
    public final a0 c(long timeUs) {
        final e wavFormat = this.a;
        // Frames are scaled by field b over 1000000 to give a block index; with b = 44100, one
        // frame per block and timeUs = 500000, this gives block 22050.
        final long targetBlock = wavFormat.b * timeUs / (this.b * 1000000L);
        final long blockCount = this.d;
        final long blockIndex = k0.k(targetBlock, 0L, blockCount - 1L);
        final long position = this.c + ((long) wavFormat.c * blockIndex);
        long seekTimeUs = b(blockIndex);
        final c0 seekPoint = new c0(seekTimeUs, position);
        // One point is enough when this block starts at or after the target, or when it is the
        // last block; otherwise the next block's point brackets the target.
        if (seekTimeUs >= timeUs || blockIndex == blockCount - 1) {
            return new a0(seekPoint, seekPoint);
        } else {
            final long nextBlockIndex = blockIndex + 1;
            final long nextPosition = this.c + ((long) this.a.c * nextBlockIndex);
            final c0 nextSeekPoint = new c0(this.b(nextBlockIndex), nextPosition);
            return new a0(seekPoint, nextSeekPoint);
        }
    }

    @Override
    public final boolean e() {
        return true;
    }

    @Override
    public final long f() {
        return this.e;
    }
}
