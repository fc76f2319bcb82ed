/*
 * Gathers small unrelated helpers behind one int tag a: static casts from Object to platform
 * types, accessors for BitmapFactory.Options and named color spaces, and instance methods for
 * several interfaces. Only a() reads the tag; the other instance methods behave the same for every
 * tag.
 */
package androidx.media3.session;

import android.adservices.adselection.AdSelectionManager;
import android.adservices.adselection.AdSelectionOutcome;
import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.TopicsManager;
import android.app.ApplicationExitInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class b1 implements androidx.media3.common.util.j, n1, androidx.transition.w, androidx.arch.core.util.a {
    public final int a;

    public b1(int i) {
        this.a = i;
    }

    public b1(String s, r mapOperator) {
        // The string and operator are not stored; the tag becomes 1.
        this.a = 1;
    }

    /**
     * Each cast helper throws ClassCastException when given an object of another type.
     */
    public static ImageDecoder.Source k(Object obj) {
        return (ImageDecoder.Source) obj;
    }

    public static ApplicationExitInfo g(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static TopicsManager e(Object obj) {
        return (TopicsManager) obj;
    }

    public static MeasurementManager d(Object obj) {
        return (MeasurementManager) obj;
    }

    public static Bitmap.Config h(BitmapFactory.Options options) {
        return options.outConfig;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static ColorSpace.Named i() {
        return ColorSpace.Named.SRGB;
    }

    public static ColorSpace.Named n() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static ColorSpace j(Object obj) {
        return (ColorSpace) obj;
    }

    public static AdSelectionManager b(Object obj) {
        return (AdSelectionManager) obj;
    }

    public static AdSelectionOutcome c(Object obj) {
        return (AdSelectionOutcome) obj;
    }

    public static Class o() {
        return TopicsManager.class;
    }

    public static Class l() {
        return MeasurementManager.class;
    }

    @Override
    public void accept(Object obj) {
        t1 target = (t1) obj;
        target.a0();
        target.a.Y();
    }

    @Override
    public Object f(final e0 session, final v sessionRunnable, final int n) {
        // getClass() makes a null session fail with NullPointerException; every other call ends in
        // ClassCastException.
        session.getClass();
        throw new ClassCastException();
    }

    @Override
    public Object apply(Object obj) {
        // A null list maps to null; otherwise each element, cast to p, is replaced by its a()
        // result in a new list that keeps the same order.
        List list = (List) obj;
        if (list != null) {
            Iterable iterable = (Iterable) list;
            ArrayList arrayList = new ArrayList(kotlin.collections.a0.p(iterable, 10));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(((androidx.work.impl.model.p) it.next()).a());
            }
            return arrayList;
        }
        return null;
    }

    @Override
    public void a(final androidx.transition.v v, final androidx.transition.x x, final boolean b) {
        // Tags 13, 14 and 15 pass x to v's b, c or g, and 16 calls v.a(); every other tag,
        // including 1 from the second constructor, calls v.d().
        switch (this.a) {
            case 13:
                v.b(x);
                return;
            case 14:
                v.c(x);
                return;
            case 15:
                v.g(x);
                return;
            case 16:
                v.a();
                return;
            default:
                v.d();
                break;
        }
    }
}
