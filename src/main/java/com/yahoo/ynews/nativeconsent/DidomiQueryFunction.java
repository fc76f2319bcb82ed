/*
 * Answers one question about Didomi SDK state per instance, chosen by the case index. Index 0 asks
 * whether the notice is visible, 1 whether preferences are visible, 2 which regulation applies,
 * and any other index whether user status should be collected. Boolean answers are returned boxed,
 * and the regulation comes back as a lowercase name string. Any Throwable from the SDK is rethrown
 * unchanged through sneakyThrow, so checked exceptions leave invoke without being wrapped.
 */
package com.yahoo.ynews.nativeconsent;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.Regulation;

import kotlin.jvm.functions.Function0;

public final class DidomiQueryFunction implements Function0 {
    public final int caseIndex;
    public final Didomi didomi;

    public DidomiQueryFunction(Didomi didomi, int i) {
        this.caseIndex = i;
        this.didomi = didomi;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            boolean isPreferencesVisible;
            switch (this.caseIndex) {
                case 0:
                    isPreferencesVisible = this.didomi.isNoticeVisible();
                    break;
                case 1:
                    isPreferencesVisible = this.didomi.isPreferencesVisible();
                    break;
                case 2:
                    return regulationName(this.didomi.getApplicableRegulation());
                default:
                    isPreferencesVisible = this.didomi.shouldUserStatusBeCollected();
                    break;
            }
            // Autoboxed to Boolean because invoke must return Object.
            return isPreferencesVisible;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; this throw is never reached and only lets the
            // line end the method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the SDK without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, whether
        // checked or not.
        throw (T) thrown;
    }

    private static String regulationName(Regulation regulation) {
        // Each listed regulation maps to its lowercase constant name; for example,
        // Regulation.TDPSA gives "tdpsa". A constant that neither switch lists gives "unknown". A
        // null regulation makes the switch throw NullPointerException, which invoke rethrows.
        switch (regulation) {
            case GDPR:
                return "gdpr";
            case CCPA:
                return "ccpa";
            case CPA:
                return "cpa";
            case CTDPA:
                return "ctdpa";
            case DPDPA:
                return "dpdpa";
            case NONE:
                return "none";
            default:
                // Reached only when the outer switch has no matching case; this inner switch
                // covers the remaining regulations.
                switch (regulation) {
                    case CPRA:
                        return "cpra";
                    case FDBR:
                        return "fdbr";
                    case ICDPA:
                        return "icdpa";
                    case INCDPA:
                        return "incdpa";
                    case KCDPA:
                        return "kcdpa";
                    case MCDPA:
                        return "mcdpa";
                    case MNCDPA:
                        return "mncdpa";
                    case MODPA:
                        return "modpa";
                    case NDPA:
                        return "ndpa";
                    case NHPA:
                        return "nhpa";
                    case NJDPA:
                        return "njdpa";
                    case OCPA:
                        return "ocpa";
                    case RIDTPPA:
                        return "ridtppa";
                    case TDPSA:
                        return "tdpsa";
                    case TIPA:
                        return "tipa";
                    case UCPA:
                        return "ucpa";
                    case VCDPA:
                        return "vcdpa";
                    default:
                        return "unknown";
                }
        }
    }
}
