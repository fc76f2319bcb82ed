/*
 * Declares static native entry points for utterance detection, backed by the vbtvmp library that
 * the static block loads when the class is first initialized.
 */
package com.talvano.android.sdk.internal.voice;

public class UtteranceDetection {
    static {
        System.loadLibrary("vbtvmp");
    }
    
    public static native int VBTUttDetectorInit(int aBeamSize, int aGrammarsPerQuery);
    public static native int VBTUttDetectorProcessFrame(byte[] aFrame, int aApplyIIRNotchFilter, int[] aDetectedUtt, int[] aPreRollFrameLen);
    public static native int VBTUttDetectorReset();
}
