package com.yahoo.ynews.topstorieswidget.data

/**
 * Remaining-time governor for the worker's fetch block: a 20-second budget shared by all hops.
 */
internal class FetchBudget(
  private val nowMs: () -> Long = System::currentTimeMillis,
) {
  private val startedAtMs = nowMs()

  /** The hop's timeout, clipped to half of what's left; null → the deadline is gone, skip the hop. */
  fun budgetFor(capMs: Int): Int? {
    // Time already spent is subtracted from the fixed 20 s; a clock stepping backwards only
    // enlarges what remains.
    val remaining = WORKER_FETCH_BUDGET_MS - (nowMs() - startedAtMs)
    val hopBudget = remaining.coerceAtLeast(0L) / 2
    // For example, with 19.6 s spent, 400 ms remain, so 200 ms is below the 250 ms minimum and the
    // hop is skipped.
    if (hopBudget < MIN_HOP_MS) return null
    return capMs.toLong().coerceAtMost(hopBudget).toInt()
  }

  private companion object {
    const val WORKER_FETCH_BUDGET_MS = 20_000L
    const val MIN_HOP_MS = 250L
  }
}
