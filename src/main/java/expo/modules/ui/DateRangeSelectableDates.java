/*
 * Limits which years and dates a Material 3 date picker may offer by checking each against
 * optional inclusive bounds. A null bound leaves that side open. The millisecond pair and the year
 * pair are checked independently, so a year can pass while every date inside it fails.
 */
package expo.modules.ui;

import androidx.compose.material3.SelectableDates;

public final class DateRangeSelectableDates implements SelectableDates {
    public final Long minMillis;
    public final Long maxMillis;
    public final Integer minYear;
    public final Integer maxYear;

    public DateRangeSelectableDates(Long minMillis, Long maxMillis, Integer minYear, Integer maxYear) {
        this.minMillis = minMillis;
        this.maxMillis = maxMillis;
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override // androidx.compose.material3.SelectableDates
    public final boolean isSelectableYear(int year) {
        Integer num = this.minYear;
        // Both ends are inclusive: with minYear 2000 and maxYear 2010, years 2000 and 2010 pass
        // while 1999 and 2011 fail.
        if (num != null && year < num.intValue()) {
            return false;
        }
        Integer num2 = this.maxYear;
        return num2 == null || year <= num2.intValue();
    }

    @Override // androidx.compose.material3.SelectableDates
    public final boolean isSelectableDate(long utcTimeMillis) {
        Long l = this.minMillis;
        // The comparison is on raw UTC milliseconds, so a maxMillis at midnight excludes later
        // times of that same day.
        if (l != null && utcTimeMillis < l.longValue()) {
            return false;
        }
        Long l2 = this.maxMillis;
        return l2 == null || utcTimeMillis <= l2.longValue();
    }
}
