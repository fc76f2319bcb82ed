package j.r.b.b.a.i;

/**
 * The video-ads SDK's configuration object, as VideoAdsSDKConfig holds it; nothing reads a member
 * of it.
 */
public class b {
}
