/*
 * Runnable that, when run, copies six captured values into the SessionConfig held by
 * target.webView, so the writes happen on whatever thread executes the task. region goes into the
 * query field and level into value.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.facebook.drawee.components.JavaScriptSessionService;
import com.facebook.imagepipeline.core.SessionConfig;

public final class ConfigApplier implements Runnable {
  public final JavaScriptSessionService target;
  public final String name;
  public final String id;
  public final String token;
  public final String region;
  public final int level;
  public final String source;

  public ConfigApplier(final JavaScriptSessionService target,
                final String name,
                final String id, final String token,
                final String region, final int level,
                final String source) {
    this.target = target;
    this.name = name;
    this.id = id;
    this.token = token;
    this.region = region;
    this.level = level;
    this.source = source;
  }

  @Override
  public void run() {
    // The cast throws ClassCastException if webView holds any other type, and then no field is
    // written.
    SessionConfig webView = (SessionConfig) target.webView;
    webView.name = name;
    webView.id = id;
    webView.token = token;
    webView.query = region;
    webView.value = level;
    webView.source = source;
  }
}
