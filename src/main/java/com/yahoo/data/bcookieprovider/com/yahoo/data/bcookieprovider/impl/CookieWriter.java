/*
 * Runnable that serializes one cookie's attributes into a line-based record and writes it to the
 * bcookie file of a DiskCache. The record starts with a "4" line, followed by exactly eight field
 * lines in a fixed order, so a reader can find each attribute by its position.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

/**
 * Writes the bcookie fields to the disk cache.
 */
public final class CookieWriter implements Runnable {
  public final String domain;
  public final String path;
  public final String value;
  public final int maxAge;
  public final String secure;
  public final String httpOnly;
  public final String version;
  public final String comment;
  public final DiskCache store;

  public CookieWriter(final DiskCache store,
               final String domain,
               final String path, final String value,
               final int maxAge, final String secure,
               final String httpOnly, final String version,
               final String comment) {
    this.store = store;
    this.domain = domain;
    this.path = path;
    this.value = value;
    this.maxAge = maxAge;
    this.secure = secure;
    this.httpOnly = httpOnly;
    this.version = version;
    this.comment = comment;
  }

  @Override
  public void run() {
    StringBuilder builder = new StringBuilder();
    builder.append("4").append(DiskCache.LINE_SEPARATOR);
    if (domain != null) {
      builder.append(domain);
    }
    // A null field still gets its separator and leaves an empty line, so later fields keep their
    // positions. For example, domain "a" with everything else null and maxAge 0 gives "4", "a" and
    // then seven empty lines.
    builder.append(DiskCache.LINE_SEPARATOR);
    if (path != null) {
      builder.append(path);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    if (value != null) {
      builder.append(value);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    // maxAge 0 is written as an empty line, the same as an absent value, so a zero age cannot be
    // told apart from an unset one.
    if (maxAge != 0) {
      builder.append(maxAge);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    if (secure != null) {
      builder.append(secure);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    if (httpOnly != null) {
      builder.append(httpOnly);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    if (version != null) {
      builder.append(version);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    if (comment != null) {
      builder.append(comment);
    }
    builder.append(DiskCache.LINE_SEPARATOR);
    final String cookieString = builder.toString();
    // The whole record is passed to writeToFile in one call under the fixed bcookie file name.
    DiskCache.writeToFile(store, "com.yahoo.data.bcookieprovider.diskcache_file.bcookie", cookieString);
  }
}
