package com.yahoo.ynews.topstorieswidget.data

/** One access-token row read from this app's account. */
internal data class AppAuthRow(
  val accessToken: String,
  val expiryEpochMs: Long?,
)
