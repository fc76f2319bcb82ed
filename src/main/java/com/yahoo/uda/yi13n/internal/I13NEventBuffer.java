package com.yahoo.uda.yi13n.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * Class to store an internal buffer of events.
 *
 * @hide
 */
public class I13NEventBuffer {
  public JSONArray mEventArray = null;
  public long mFistEventTimeStamp = 0;
  public static Context sContext;

  private static String SHARED_PREFERENCE_FILE = "";
  public static SharedPreferences.Editor sEditor;

  /**
   * Must run before any buffer records or clears an audit entry; until then the static editor is
   * null and those writes are silently skipped.
   */
  public static void setContext(Context context) {
    sContext = context;
    // The prefs file name is the package name with the suffix appended, which keeps it apart from
    // other apps' files.
    SHARED_PREFERENCE_FILE = Utils.getAppPackageName(context) + "I13NEVENTAUDIT";
    try {
      SharedPreferences pref =
          sContext
              .getApplicationContext()
              .getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
      sEditor = pref.edit();
    } catch (Exception e) {
    }
  }

  private void beginAudit() {
    try {
      // The audit key is the first event timestamp as a decimal string, for example 1500 becomes
      // "1500".
      sEditor.putBoolean(new Long(mFistEventTimeStamp).toString(), true).apply();
    } catch (Exception e) {
    }
  }

  /**
   * Creates an empty buffer.
   *
   */
  public I13NEventBuffer() {
    mEventArray = new JSONArray();
  }

  /**
   * Creates an event holder with a given event array.
   *
   */
  public I13NEventBuffer(JSONArray in) {
    mEventArray = in;
  }

  /**
   * Append to existing list of events.
   *
   */
  public void addEvent(Event in) {
    // A timestamp of zero marks an empty buffer, so an event whose own timestamp is zero does not
    // fix the first timestamp and re-triggers the audit later.
    if (mFistEventTimeStamp == 0) {
      mFistEventTimeStamp = in.getTimeStampMillis();
      beginAudit();
    }
    mEventArray.put(in.toJSONObject());
  }

  public void cleanup() {
    try {
      // Removes the key written by beginAudit; if no event was added, this removes the key "0".
      sEditor.remove(new Long(mFistEventTimeStamp).toString()).apply();
    } catch (Exception e) {
    }
  }

  /**
   * Return the list of events.
   *
   * @hide
   */
  public JSONArray getEventArray() {
    return mEventArray;
  }

  /**
   * Return the timestamp of the first event in the buffer.
   *
   * @hide
   */
  public long getFirstEventTimeStamp() {
    return mFistEventTimeStamp;
  }

  /** Returns the length of the buffer. */
  public int length() {
    // A buffer built with a null array reports length zero, though addEvent would still fail on
    // it.
    if (null == mEventArray) {
      return 0;
    }
    return mEventArray.length();
  }
}
