/*
 * Concrete immutable implementation of SapiMvidAdapter that stores the eight properties in final
 * fields and gives the type value semantics over them. Instances are made through the nested
 * Builder. Its build method checks that duration has been set and then passes every property to
 * the private constructor, while each reference property may stay null. equals and hashCode cover
 * the same eight properties, so equal values hash alike.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import org.json.JSONObject;

final class AutoValue_SapiMvidAdapter extends SapiMvidAdapter {

  private final String id;

  private final String category;

  private final int duration;

  private final String adBreaks;

  private final String adTargeting;

  private final JSONObject result;

  private final String adResponse;

  private final JSONObject nflAdData;

  /**
   * Stores the references exactly as given, so the JSONObject values remain the same objects the
   * builder received.
   */
  private AutoValue_SapiMvidAdapter(
      String id,
      String category,
      int duration,
      String adBreaks,
      String adTargeting,
      JSONObject result,
      String adResponse,
      JSONObject nflAdData) {
    this.id = id;
    this.category = category;
    this.duration = duration;
    this.adBreaks = adBreaks;
    this.adTargeting = adTargeting;
    this.result = result;
    this.adResponse = adResponse;
    this.nflAdData = nflAdData;
  }

  @Override
  String getId() {
    return id;
  }

  @Override
  String getCategory() {
    return category;
  }

  @Override
  int getDuration() {
    return duration;
  }

  @Override
  String getAdBreaks() {
    return adBreaks;
  }

  @Override
  String getAdTargeting() {
    return adTargeting;
  }

  @Override
  JSONObject getResult() {
    return result;
  }

  @Override
  String getAdResponse() {
    return adResponse;
  }

  @Override
  JSONObject getNflAdData() {
    return nflAdData;
  }

  @Override
  public String toString() {
    // Prints every property, with the two JSON objects rendered through their own toString.
    return "SapiMvidAdapter{"
        + "id=" + id + ", "
        + "category=" + category + ", "
        + "duration=" + duration + ", "
        + "adBreaks=" + adBreaks + ", "
        + "adTargeting=" + adTargeting + ", "
        + "result=" + result + ", "
        + "adResponse=" + adResponse + ", "
        + "nflAdData=" + nflAdData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SapiMvidAdapter, not just this class, and reads the other side through its
    // getters. Each reference property matches when both sides are null or equals agrees, and
    // duration is compared as a plain int.
    if (o instanceof SapiMvidAdapter) {
      SapiMvidAdapter that = (SapiMvidAdapter) o;
      return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
           && (this.category == null ? that.getCategory() == null : this.category.equals(that.getCategory()))
           && this.duration == that.getDuration()
           && (this.adBreaks == null ? that.getAdBreaks() == null : this.adBreaks.equals(that.getAdBreaks()))
           && (this.adTargeting == null ? that.getAdTargeting() == null : this.adTargeting.equals(that.getAdTargeting()))
           && (this.result == null ? that.getResult() == null : this.result.equals(that.getResult()))
           && (this.adResponse == null ? that.getAdResponse() == null : this.adResponse.equals(that.getAdResponse()))
           && (this.nflAdData == null ? that.getNflAdData() == null : this.nflAdData.equals(that.getNflAdData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each property in declaration order, multiplies by 1000003 and then XORs
    // in that property's hash, using 0 for null and the raw value for duration. int overflow wraps
    // silently. For example, a null id leaves h$ at 1000003 after the first multiply and XOR.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : this.category.hashCode();
    h$ *= 1000003;
    h$ ^= this.duration;
    h$ *= 1000003;
    h$ ^= (adBreaks == null) ? 0 : this.adBreaks.hashCode();
    h$ *= 1000003;
    h$ ^= (adTargeting == null) ? 0 : this.adTargeting.hashCode();
    h$ *= 1000003;
    h$ ^= (result == null) ? 0 : this.result.hashCode();
    h$ *= 1000003;
    h$ ^= (adResponse == null) ? 0 : this.adResponse.hashCode();
    h$ *= 1000003;
    h$ ^= (nflAdData == null) ? 0 : this.nflAdData.hashCode();
    return h$;
  }

  /**
   * Holds duration as an Integer so that null can mean never set; the other properties start as
   * null and may stay that way.
   */
  static final class Builder extends SapiMvidAdapter.Builder {
    private String id;
    private String category;
    private Integer duration;
    private String adBreaks;
    private String adTargeting;
    private JSONObject result;
    private String adResponse;
    private JSONObject nflAdData;
    @Override
    public SapiMvidAdapter.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder category(String category) {
      this.category = category;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder adBreaks(String adBreaks) {
      this.adBreaks = adBreaks;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder adTargeting(String adTargeting) {
      this.adTargeting = adTargeting;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder result(JSONObject result) {
      this.result = result;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder adResponse(String adResponse) {
      this.adResponse = adResponse;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder nflAdData(JSONObject nflAdData) {
      this.nflAdData = nflAdData;
      return this;
    }
    @Override
    public SapiMvidAdapter build() {
      // Collects the names of unset required properties, each with a leading space, so a builder
      // with no duration throws with the message Missing required properties: duration. Builders
      // from SapiMvidAdapter.builder() already have duration 0 and so pass this check.
      String missing = "";
      if (this.duration == null) {
        missing += " duration";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Integer duration is unboxed here, and the check above makes sure it is non-null.
      return new AutoValue_SapiMvidAdapter(
          this.id,
          this.category,
          this.duration,
          this.adBreaks,
          this.adTargeting,
          this.result,
          this.adResponse,
          this.nflAdData);
    }
  }

}
