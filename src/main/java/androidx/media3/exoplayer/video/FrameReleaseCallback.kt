package androidx.media3.exoplayer.video

/** What the frame release state of AxidCache's third constructor is handed (nothing is called on it). */
interface FrameReleaseCallback
