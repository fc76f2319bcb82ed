/*
 * Packs up to four captured arguments and an int changed into one Function2 whose invoke picks a
 * branch by kind, casts the slots back to their types and forwards them, with the first invoke
 * argument as a Composer, to one fixed call. Secondary constructors fix the kind and arrange their
 * arguments so each slot lines up with that branch's casts. The primary constructor accepts any
 * kind, and every value other than 0 through 5 goes to the final branch. The second invoke
 * argument is never read, and every branch returns Unit.
 */
package androidx.compose.material3

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.AdUnit
import com.quatador.mobile.ads.sponsoredmoments.ui.AdActionHandler
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SponsoredAdView
import expo.modules.ui.SurfaceProps
import expo.modules.ui.TooltipBoxViewProps

// `kind` selects which captured call this instance forwards to.
@Suppress("UNCHECKED_CAST")
public class DispatchingLambda(changed: Int, kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) :
    Function2<Any?, Any?, Any> {
    public val kind: Int
    /**
     * What each slot holds depends on kind. invoke casts the slots without checking kind, so a
     * wrong type, or a null in a non-null slot, throws a cast exception when invoke runs rather
     * than at construction.
     */
    public val first: Any?
    public val second: Any?
    public val third: Any?
    public val fourth: Any?
    public val changed: Int

    /**
     * Kind 1: content goes into fourth, because invoke calls d on it with first, second and third
     * as its leading arguments.
     */
    public constructor(
        content: androidx.compose.runtime.internal.d,
        first: Any?,
        second: Any?,
        third: Any?,
        changed: Int
    ) : this(
        changed,
        1,
        first,
        second,
        third,
        content
    ) {
    }

    /**
     * Kind 2: image is stored in first and modifier in second, the reverse of the parameter order,
     * to match the casts in the kind 2 branch.
     */
    public constructor(
        modifier: Modifier,
        image: coil3.compose.k,
        alignment: androidx.compose.ui.e,
        contentLayout: androidx.compose.ui.layout.l,
        changed: Int
    ) : this(
        changed,
        2,
        image,
        modifier,
        alignment,
        contentLayout
    ) {
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val kind = kind
        val first = first
        val second = second
        val third = third
        val fourth = fourth
        return when (kind) {
            0 -> {
                m.d(
                    first as Function0<Unit>,
                    second as Modifier,
                    third as androidx.compose.ui.window.n,
                    fourth as androidx.compose.runtime.internal.d,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(changed or 1)
                )
                Unit
            }
            // Unlike the other Composer branches, this one ORs the 1 onto the result of h.V rather
            // than onto changed.
            1 -> {
                (fourth as androidx.compose.runtime.internal.d).d(
                    first,
                    second,
                    third,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(changed) or 1
                )
                Unit
            }
            2 -> {
                expo.modules.updates.t.b(
                    second as Modifier,
                    first as coil3.compose.k,
                    third as androidx.compose.ui.e,
                    fourth as androidx.compose.ui.layout.l,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(changed or 1)
                )
                Unit
            }
            3 -> {
                // Kind 3 reads neither invoke argument. It builds a callable from second, third,
                // fourth and the raw changed, sets first to GONE (skipped when first is null), and
                // only then invokes the callable.
                val onHideLayout = androidx.compose.foundation.k(
                    second as SponsoredAdView,
                    third as String,
                    fourth as AdActionHandler,
                    changed
                )
                (first as View?)?.visibility = View.GONE
                onHideLayout.invoke()
                Unit
            }
            4 -> {
                // Here changed is passed through as a plain argument, and h.V receives the
                // constant 1.
                com.facebook.imagepipeline.nativecode.b.d(
                    first as AdUnit,
                    second as SponsoredAdView,
                    changed,
                    third as AdActionHandler,
                    fourth as List<*>,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(1)
                )
                Unit
            }
            5 -> {
                expo.modules.ui.z6.e(
                    second as expo.modules.kotlin.views.u,
                    third as SurfaceProps,
                    first as Function0<Unit>,
                    fourth as Function1<Any?, Unit>,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(changed or 1)
                )
                Unit
            }
            else -> {
                expo.modules.ui.n1.a0(
                    first as expo.modules.kotlin.views.u,
                    second as TooltipBoxViewProps,
                    third as com.google.gson.internal.e,
                    fourth as com.google.gson.internal.e,
                    p1 as Composer,
                    androidx.compose.runtime.h.V(changed or 1)
                )
                Unit
            }
        }
    }

    /**
     * Kind 4: flags is accepted but not stored.
     */
    public constructor(
        adUnit: AdUnit,
        adView: SponsoredAdView,
        changed: Int,
        handler: AdActionHandler,
        items: List<*>,
        flags: Int
    ) : this(
        changed,
        4,
        adUnit,
        adView,
        handler,
        items
    ) {
    }

    /**
     * Kind 5: onDismiss is stored in first and scope in second, matching the order in which invoke
     * casts them.
     */
    public constructor(
        scope: expo.modules.kotlin.views.u,
        props: SurfaceProps,
        onDismiss: Function0<*>,
        onEvent: Function1<*, *>,
        changed: Int
    ) : this(
        changed,
        5,
        onDismiss,
        scope,
        props,
        onEvent
    ) {
    }

    /**
     * Every constructor delegates to the primary one, so all instances are filled here.
     */
    init {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.changed = changed
    }
}
