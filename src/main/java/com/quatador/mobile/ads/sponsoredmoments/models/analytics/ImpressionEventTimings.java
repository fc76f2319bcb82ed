/*
 * Holds nine timing values for an ad impression and compares, hashes and prints them field by
 * field. equals and hashCode both use all nine fields, and toString prints them after four firstX
 * entries that are fixed at 0.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics;

public final class ImpressionEventTimings {
  /**
   * Every field starts at 0 and is public and mutable, so changing one after the object has gone
   * into a hash-based collection leaves its stored hash stale.
   */
  public long created;
  public long initDelay;
  public long auctionDelay;
  public long auctionDuration;
  public long adRequestDelay;
  public long adRequestDuration;
  public long renderDelay;
  public long renderDuration;
  public long impressionDelay;

  @Override
  public final int hashCode() {
    // The four leading zeros stand for firstAuction, firstRequest, firstImpression and firstRender.
    int hash = android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(Long.hashCode(0L)
        * 31, 31, 0L), 31, 0L), 31, 0L), 31, created), 31, initDelay), 31, auctionDelay), 31, auctionDuration), 31, adRequestDelay), 31, adRequestDuration), 31, renderDelay), 31, renderDuration);
    // impressionDelay is added after the other eight fields and the four zero constants have been
    // folded into the nested hash.
    return Long.hashCode(impressionDelay) + hash;
  }

  @Override
  public final String toString() {
    // The text lists the fields in declaration order, from created through impressionDelay, each
    // after its own label.
    StringBuilder builder = androidx.compose.foundation.contextmenu.l.t(created,
        "ImpressionEventTimings(firstAuction=0, firstRequest=0, firstImpression=0, firstRender=0, created=",
        ", initDelay=");
    builder.append(initDelay);
    builder.append(", auctionDelay=").append(auctionDelay).append(", auctionDuration=");
    builder.append(auctionDuration);
    builder.append(", adRequestDelay=").append(adRequestDelay).append(", adRequestDuration=");
    builder.append(adRequestDuration);
    builder.append(", renderDelay=").append(renderDelay).append(", renderDuration=");
    return builder.append(renderDuration).append(", impressionDelay=").append(impressionDelay).append(")").toString();
  }

  @Override
  public final boolean equals(Object o) {
    // The same instance is equal at once; otherwise the other object must be an
    // ImpressionEventTimings, which null is not, and all nine longs must match.
    if (this != o) {
      if (o instanceof ImpressionEventTimings) {
        ImpressionEventTimings other = (ImpressionEventTimings) o;
        if (created == other.created && initDelay == other.initDelay && auctionDelay == other.auctionDelay
            && auctionDuration == other.auctionDuration && adRequestDelay == other.adRequestDelay
            && adRequestDuration == other.adRequestDuration && renderDelay == other.renderDelay
            && renderDuration == other.renderDuration && impressionDelay == other.impressionDelay) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
