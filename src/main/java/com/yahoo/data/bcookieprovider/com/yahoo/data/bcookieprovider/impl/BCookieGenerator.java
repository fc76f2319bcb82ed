package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.facebook.imagepipeline.nativecode.PipelineUtils;
import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.ProviderConfig;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The actor that derives the bcookie from the device id.
 */
public final class BCookieGenerator extends ThreadBoundActor {
  public static final int STATE_INITIAL = 0;

  public final Context context;

  // Helper for caching
  public final DiskCache store;
  public String versionTag = "";

  public String accountId = null;
  public String sessionId = null;

  // Hashed device id.
  public String bcookie = null;

  // For the following `source` metadata.
  //   - 2: Android ID
  //   - 3: Randomly generated UUID
  //   - 5: In case we were not able parse the source type.
  public int sourceType = 0;
  public String sourceName = "";

  public BCookieGenerator(
      ThreadPoolActor adopter,
      // Helper for caching
      DiskCache store,
      Context context) {
    super(adopter, /* setOwnScheduler= */ false);
    this.store = store;
    this.context = context;
  }

  /**
   * Returns "" for a null or empty accountId, or when its first 16 characters are not hex.
   */
  public static String encodeBcookie(BCookieGenerator currentActor, String accountId) {
    StringBuilder bcookieEnc = new StringBuilder();
    if (!PipelineUtils.isNullOrEmpty(accountId)) {
      // Convert base 16 input to long.
      long msb;
      long lsb;
      try {
        // The first 8 hex digits give at most 32 bits, so msb and lsb both fit comfortably in a
        // long.
        msb = Long.parseLong(accountId.substring(0, 8), 16);
        lsb = Long.parseLong(accountId.substring(8, 16), 16);
      } catch (NumberFormatException e) {
        return "";
      }

      // Pad the MSB bits to 33 so the total length (65) is a multiple of 5
      // for base 32 encoding.
      String msb_bits = padLeft(33, Long.toBinaryString(msb).toString());
      // Make sure the LSB bits are 32 bits long.
      String lsb_bits = padLeft(32, Long.toBinaryString(lsb).toString());
      // 33 + 32 = 65 bits. Because of the padding, the first bit is always 0.
      String longBits = msb_bits + lsb_bits;

      // Thirteen 5-bit groups cover bits 0 to 64. Each group is a value from 0 to 31 that indexes
      // the alphabet. For example, bits "00011" give index 3.
      for (int i = 1; i < 14; i++) {
        String nextValue = longBits.substring((i - 1) * 5, ((i * 5)));
        int c = Integer.parseInt(nextValue, 2);
        bcookieEnc.append(ProviderConfig.alphabet[c]);
      }
    }
    return bcookieEnc.toString();
  }

  /**
   * Pad the String with zeros to the requested length.
   */
  public static String padLeft(int length, String longString) {
    // Example: padLeft(5, "101") gives "00101". A null or empty input gives all zeros, and an
    // input at or over the length comes back unchanged.
    StringBuilder newBinaryString = new StringBuilder();
    if (PipelineUtils.isNullOrEmpty(longString)) {
      for (int i = 0; i < length; i++) {
        newBinaryString.append("0");
      }
      return newBinaryString.toString();
    }

    // If we wish to set the length less than current length, just return
    // String.
    if (longString.length() >= length) {
      return longString;
    }

    // Add zeros to make the length until length.
    int padSize = length - longString.length();
    for (int i = 0; i < padSize; i++) {
      newBinaryString.append("0");
    }
    newBinaryString.append(longString);
    return newBinaryString.toString();
  }

  /**
   * Sets the actor's hash, source value and source name from the device id.
   */
  public static void initDeviceId(BCookieGenerator currentActor) {
    // Use the Android ID, or a random UUID when none is available.
    ArrayList<String> fields = new ArrayList<>();
    final Context context = currentActor.context;
    // With no content resolver the id is "", which falls through to a random UUID.
    String id = (context.getContentResolver() == null) ? ""
        : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    int source;
    String sourceName;
    if (!PipelineUtils.isNullOrEmpty(id)) {
      source = 2;
      sourceName = BCookieProvider.DeviceIdSource.ANDROID_ID.toString();
    } else {
      // A random UUID differs on every call, so the hash is not stable across runs in this branch.
      id = UUID.randomUUID().toString();
      source = 3;
      sourceName = BCookieProvider.DeviceIdSource.UUID.toString();
    }
    // Only the SHA-1 hex of the id is kept, never the raw id.
    String cookie = PipelineUtils.sha1Hex(id);
    fields.add(cookie);
    fields.add(Integer.toString(source));
    fields.add(sourceName);

    // Set instance variables
    currentActor.bcookie = fields.get(0);
    try {
      currentActor.sourceType = Integer.parseInt(fields.get(1));
    } catch (NumberFormatException e) {
      // Falls back to 5 if the stored source number cannot be parsed.
      currentActor.sourceType = 5;
      Log.e("BCookieProvider", "CAN NOT PARSE BCOOKIE SOURCE VALUE : " + e.toString());
    }
    currentActor.sourceName = fields.get(2);
  }
}
