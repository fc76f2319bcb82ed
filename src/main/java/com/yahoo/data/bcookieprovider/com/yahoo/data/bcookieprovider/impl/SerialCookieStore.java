/*
 * CookieStore whose operations run as actor tasks that call an inner delegate store. add queues
 * the write with submit and returns without waiting, get goes through this actor's execute, and
 * the listing and removal methods go through the dispatcher actor. Each query builds a local list
 * or one-element array, lets the task fill it, and then returns it. The constructor sets neither
 * delegate nor dispatcher, so both must be assigned before use.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.SerialActor;
import com.yahoo.actorkit.ThreadBoundActor;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class SerialCookieStore extends ThreadBoundActor implements CookieStore {
  public static final int MODE_DEFAULT = 0;

  public CookieStore delegate;
  public SerialActor dispatcher;
  public volatile boolean closed;
  public HttpCookie lastAddedCookie;
  public HttpCookie lastCookie;
  public ArrayList cookies;
  public ACookieProvider executor;

  public SerialCookieStore(final Actor parent, final boolean mode) {
    super(parent, mode);
  }

  //region CookieStore methods
  @Override
  public void add(final URI uri, final HttpCookie cookie) {
    submit(() -> {
      delegate.add(uri, cookie);
    });
  }

  @Override
  public List<HttpCookie> get(final URI uri) {
    ArrayList<HttpCookie> cookies = new ArrayList<>();
    // A null URI, or one without a host, returns a new empty list without touching the delegate.
    if (uri == null || uri.getHost() == null) {
      return new ArrayList<HttpCookie>();
    }
    execute(() -> cookies.addAll(delegate.get(uri)));
    return cookies;
  }

  @Override
  public List<HttpCookie> getCookies() {
    ArrayList<HttpCookie> cookies = new ArrayList<>();
    // Mode 0 makes CookieCollector copy cookies; getURIs passes 1 to get URIs instead.
    dispatcher.execute(new CookieCollector(this, cookies, 0));
    return cookies;
  }

  @Override
  public List<URI> getURIs() {
    ArrayList<URI> uris = new ArrayList<>();
    dispatcher.execute(new CookieCollector(this, uris, 1));
    return uris;
  }

  @Override
  public boolean remove(final URI uri, final HttpCookie cookie) {
    // A one-element array lets the lambda hand back a boolean, because a local variable captured
    // by a lambda cannot be reassigned.
    boolean[] removed = new boolean[1];
    dispatcher.execute(() -> {
      removed[0] = delegate.remove(uri, cookie);
    });
    return removed[0];
  }

  @Override
  public boolean removeAll() {
    boolean[] removed = new boolean[1];
    dispatcher.execute(() -> {
      removed[0] = delegate.removeAll();
    });
    return removed[0];
  }
  //endregion
}
