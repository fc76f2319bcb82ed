/*
 * Actor that builds the upload body for a batch of events. It wraps the JSON event array with
 * per-batch parameters made from cookie data and a running batch number. The result is gzipped,
 * Base64-encoded and placed inside a statement sent as the URL-encoded form field q. The batch
 * number is loaded from shared preferences by a task queued in the constructor and written back
 * after each payload, so numbering carries on across restarts. Cookie data either arrives through
 * deliver or is fetched in blocking fashion by buildPayload when still missing.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.ResultCallback;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.uda.yi13n.internal.Utils;

public final class NetworkPayloadSender extends ThreadBoundActor implements ResultCallback {

  public final Context appContext;
  public final RandomSampler sampler;
  public final CookieEntry cookieStore;
  /**
   * The field is static, so every instance shares it, and it stays empty until loadBatchNumber has
   * run.
   */
  public static String prefix = "";

  public BCookieData cookieData = null;
  /**
   * This is the number for the next payload. buildPayload sends it and saves its successor: with 5
   * stored, the batch is sent as 5 and 6 is saved.
   */
  public long batchNumber = 1L;
  public SharedPreferences.Editor prefsEditor;

  public NetworkPayloadSender(
    final ThreadPoolActor realHandler,
    final Context appContext,
    final RandomSampler sampler,
    final BCookieProviderImpl cookieProvider
  ) {
    super(realHandler, false);
    this.appContext = appContext;
    this.sampler = sampler;
    this.cookieStore = cookieProvider;
    // batchNumber and prefsEditor keep their defaults (1 and null) until this queued load has run.
    submit(this::loadBatchNumber);
  }

  /**
   * Reads the stored batch number and opens the editor that saves it; the preference file is the
   * package name plus "I13NBATCH", kept in prefix so every reader uses the same file.
   */
  public final void loadBatchNumber() {
    prefix = Utils.getAppPackageName(appContext) + "I13NBATCH";
    // Starts at 1 when the stored number is missing or unreadable; read errors are ignored.
    long currId = 1L;
    try {
      currId = appContext.getApplicationContext().getSharedPreferences(prefix, Context.MODE_PRIVATE).getLong("I13NBATCHNUM", 1L);
    } catch (Exception e) {
    }
    batchNumber = currId;
    try {
      // If opening the editor throws, prefsEditor keeps its earlier value.
      prefsEditor = appContext.getApplicationContext().getSharedPreferences(prefix, Context.MODE_PRIVATE).edit();
    } catch (Exception e) {
    }
  }

  @Override
  public final void deliver(final CookieEntry entry, final BCookieData cookieData) {
    // The entry argument is not forwarded; only the cookie data goes into the task.
    submit(new ActorTask(14, this, cookieData));
  }

  public static String buildPayload(final NetworkPayloadSender action, JSONArray arr) {

    final StringBuilder sb = new StringBuilder();
    final JSONObject payload = new JSONObject();

    try {
      // The cast holds because the constructor only accepts a BCookieProviderImpl for cookieStore.
      if (action.cookieData == null) {
        action.cookieData = ((BCookieProviderImpl) action.cookieStore).getCookieBlocking();
      }

      // The post-increment puts the current number in the payload and moves the field on. _evcnt
      // records the array length, for example 3 for three events.
      final JSONObject params = Utils.toTransferParams(action.cookieData, action.batchNumber++);
      params.put("_evcnt", arr.length());

      try {
        // Save failures, including a null editor before loading has run, are swallowed so the
        // payload is still built.
        action.prefsEditor.putLong("I13NBATCHNUM", action.batchNumber);
        action.prefsEditor.apply();
      } catch (Exception e) {}

      payload.put("r", arr);
      payload.put("bp", params);

      String data = new String(payload.toString().getBytes("UTF-8"), "UTF-8");
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // os is closed before baos.toByteArray so the 4096-byte buffer has been written through to
      // the byte stream.
      OutputStream os = new BufferedOutputStream(new GzipStream(baos), 4096);
      os.write(data.getBytes("UTF-8"));
      os.close();
      // Flag 0 is Base64.DEFAULT, which inserts line breaks. The whole statement is then
      // URL-encoded as the value of q.
      String signalRequest = "INSERT INTO data.track2 (trackdata) VALUES ('" + Base64.encodeToString(baos.toByteArray(), 0) + "')";
      sb.append(URLEncoder.encode("q", "UTF-8")).append("=").append(URLEncoder.encode(signalRequest, "UTF-8"));
    } catch (Exception e) {
      Logger.error("NetworkSerializer", "Error happened when constructing payload : ", e);
    }

    // On failure the error is only logged, and whatever was appended so far is returned, normally
    // an empty string; the batch number may already have advanced.
    return sb.toString();
  }
}
