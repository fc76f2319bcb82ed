package androidx.media3.exoplayer.video

/** What the frame release state of AxidCache's third constructor is handed (written from that caller; nothing is called on it). */
interface FrameReleaseCallback
