/*
 * Declares static native Speex encoder entry points in the vbtvmp library, loaded by the static
 * block on class initialization; the header, comment, frame and terminator calls return byte
 * arrays.
 */
package com.talvano.android.sdk.internal.voice.encoder;

public class Speex {
    static {
        System.loadLibrary("vbtvmp");
    }
    
    public static native byte[] CreateHeader(int aSampleRate);
    public static native byte[] CreateComment();
    public static native int Init(int aFrameLen);
    public static native byte[] Encode(byte[] aFrame, int aLastFrame, int[] aEncodedFrameLen, int[] aGranulePosition);
    public static native int Destroy();
    public static native byte[] CreateTerminator();
}
