/*
 * Adds no members, so it carries only what OnAdEventListener itself defines.
 */
package expo.modules.smsdk.bridge;

public final class NoOpAdListener
implements com.quatador.mobile.ads.sponsoredmoments.ui.OnAdEventListener {
}
