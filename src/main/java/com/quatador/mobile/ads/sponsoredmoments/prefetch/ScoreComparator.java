package com.quatador.mobile.ads.sponsoredmoments.prefetch;

import java.util.Comparator;
import java.util.Map;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/**
 * Mode 0 sorts Pairs with a Double second value. Any other mode sorts Map.Entry objects whose
 * value is a Pair starting with a ScoreBreakdown. Both sort from highest to lowest.
 */
public final class ScoreComparator implements Comparator {
    public final int mode;

    public ScoreComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (mode) {
            case 0:
                // Descending by the pair's second value
                return ComparisonsKt.compareValues((Double) ((Pair) right).getSecond(), (Double) ((Pair) left).getSecond());
            default:
                {
                    // Descending by the final score of the entry's breakdown; a missing placement compares as null
                    ScoreBreakdown rightPlacement = (ScoreBreakdown) ((Pair) ((Map.Entry) right).getValue()).getFirst();
                    // A null placement becomes a null score, so the entry is ordered by the null
                    // rule of compareValues instead of throwing.
                    Double rightScore = rightPlacement != null ? Double.valueOf(rightPlacement.getFinalScore()) : null;
                    ScoreBreakdown leftPlacement = (ScoreBreakdown) ((Pair) ((Map.Entry) left).getValue()).getFirst();
                    return ComparisonsKt.compareValues(rightScore, leftPlacement != null ? Double.valueOf(leftPlacement.getFinalScore()) : null);
                }
        }
    }
}
