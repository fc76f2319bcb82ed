/*
 * Holds a start/end time pair and merges several start-ordered lists of spans into one list of
 * non-overlapping spans.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import java.util.ArrayList;

public final class TimeSpan {

	public final long start;
	public final long end;
	public TimeSpan(long start, long end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * A k-way merge that repeatedly takes the smallest next start across all lists and extends the
	 * running end. When a start exceeds that end, it emits the finished span. [1,5] and [3,8] with
	 * [10,12] give [1,8] and [10,12]; touching spans such as [1,5] and [5,7] join into [1,7]. Each
	 * input list must be sorted by start.
	 */
	public static TimeSpan[] merge(TimeSpan[][] overlappingLists) {
		long nTotal = 0;
		long nextStart = 0;

		final int[] next = new int[overlappingLists.length];
		final ArrayList<TimeSpan> merged = new ArrayList<TimeSpan>();

		while (true) {
			TimeSpan min = null;
			int minI = -1;
			for (int j = 0; j < overlappingLists.length; ++j) {
				if (next[j] < overlappingLists[j].length
						&& (min == null || overlappingLists[j][next[j]].start < min.start)) {
					min = overlappingLists[j][next[j]];
					minI = j;
				}
			}
			if (min == null || min.start > nTotal) {
				if (nextStart < nTotal)
					merged.add(new TimeSpan(nextStart, nTotal));
				if (min != null)
					nextStart = min.start;
			}
			if (min == null)
				break;
			nTotal = Math.max(nTotal, min.end);
			++next[minI];
		}

		return merged.toArray(new TimeSpan[merged.size()]);
	}
}
