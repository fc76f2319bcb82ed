package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

/**
 * Holds a reference to a {@link BCookieProviderImpl}.
 */
public final class ActorHolder {

  /**
   * Final, so the holder always points at the same provider.
   */
  public final BCookieProviderImpl actor;

  public ActorHolder(
      BCookieProviderImpl actor) {
    this.actor = actor;
  }
}
