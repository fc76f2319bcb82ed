package ai.zalvilix.wire.login

import Ac.T0_2
import Ac.Y_2
import Ac.h0_2

import Ae.f_2

import E1.f0_2

import I.m0_2

import L1.l_2
import L1.x_2
import L1.y_2

import P2.j_2
import P2.k_2

import U1.k0_2

import X2.C_2
import X2.K_2
import X2.c_2

import Z1.T3_2

import ai.zalvilix.wire.common.fragment.WireFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.platform.ComposeView

import f2.D0_2
import f2.E_2
import f2.n_2
import f2.o_2
import f2.s_2
import f2.u_2
import f2.y0_2

import j5.e_2

import kotlin.coroutines.i_2

import r2.a_2
import r2.b_2
import r2.g_2
import r2.r_2

import vf.B_2

class TOSFragment : WireFragment() {

    override fun setUpContainer() {}

    @Suppress("UNCHECKED_CAST")
    fun renderContent(composer: o_2, changed: Int) {
        val composerImpl = composer as s_2
        composerImpl.V(-57730909)
        val dirty: Int
        // When the caller leaves the 0xe bits of changed clear, dirty takes 4 or 2 from
        // composerImpl.g(this); e.g. changed 0 with g true gives dirty 4, which also makes
        // fragmentChanged true further down.
        if ((changed and 0xe) == 0) {
            dirty = (if (composerImpl.g(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Masking with 0xb keeps bits 0x1, 0x2 and 0x8: dirty 4 gives 0 and always rebuilds the
        // layout, while dirty 2 or 6 give 2 and defer to composerImpl.y().
        if ((dirty and 0xb) == 2 && composerImpl.y()) {
            composerImpl.N()
        } else {
            val rememberedScope = composerImpl.I()
            val empty: f0_2 = n_2.a
            // The scope comes from the slot read by composerImpl.I(); only when that slot holds
            // the n_2.a marker is a new one made through f_2.j, and either way the value is cast
            // to E_2 and its a field taken, so any other type there fails with ClassCastException.
            val coroutineScope: B_2 = ((if (rememberedScope == empty) f_2.j(u_2.k(i_2.a, composerImpl), composerImpl) else rememberedScope) as E_2).a
            val modifier = r2.o_2.a
            val outerModifier: r_2 = Y_2.D0(d_2.e(modifier, 1.0f), 0.0f, 0.0f, 3)
            val horizontalAlignment: g_2 = b_2.X
            val outerMeasurePolicy: y_2 = x_2.a(l_2.c, horizontalAlignment, composerImpl, 48)
            val outerKeyHash = composerImpl.P
            val outerLocals: y0_2 = composerImpl.n()
            val materializedOuterModifier: r_2 = a_2.d(composerImpl, outerModifier)
            val nodeFactory: j_2 = k_2.b
            // Computed once and reused for the inner column, so both nodes are checked against the
            // same composerImpl.a.
            val hasValidApplier = composerImpl.a is f2.f_2
            if (!hasValidApplier) {
                e_2.s()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.g0()
            }
            val setMeasurePolicy: P2.i_2 = k_2.f
            h0_2.G(composerImpl, outerMeasurePolicy, setMeasurePolicy)
            val setLocals: P2.i_2 = k_2.e
            h0_2.G(composerImpl, outerLocals, setLocals)
            val setKeyHash: P2.i_2 = k_2.i
            // The key hash is written on the O path or when the value read back from
            // composerImpl.I() differs from outerKeyHash; otherwise the earlier value stays.
            if (composerImpl.O || composerImpl.I() != outerKeyHash) {
                db.d_2.t(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
            }
            val setModifier: P2.i_2 = k_2.c
            h0_2.G(composerImpl, materializedOuterModifier, setModifier)

            // Inner column takes the remaining height
            val fillModifier: r_2 = d_2.e(modifier, 1.0f)
            // The weight is the literal 1.0f, so this branch is never taken as written.
            if (!(1.0f > 0.0)) {
                val message = db.d_2.f("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            val weightedModifier: r_2 = fillModifier.o(LayoutWeightElement(kotlin.ranges.f_2.c(1.0f, Float.MAX_VALUE), true))
            val innerMeasurePolicy: y_2 = x_2.a(l_2.e, horizontalAlignment, composerImpl, 54)
            // The inner column reads its own key hash and locals, but shares nodeFactory,
            // hasValidApplier and the four setter handles with the outer column.
            val innerKeyHash = composerImpl.P
            val innerLocals: y0_2 = composerImpl.n()
            val materializedInnerModifier: r_2 = a_2.d(composerImpl, weightedModifier)
            if (!hasValidApplier) {
                e_2.s()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.g0()
            }
            h0_2.G(composerImpl, innerMeasurePolicy, setMeasurePolicy)
            h0_2.G(composerImpl, innerLocals, setLocals)
            if (composerImpl.O || composerImpl.I() != innerKeyHash) {
                db.d_2.t(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
            }
            h0_2.G(composerImpl, materializedInnerModifier, setModifier)
            val title = T0_2.G0(2131886530, composerImpl)
            val titleStyle: K_2 = M0.h0_2.b(composerImpl)
            T3_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 0, 0, 65534)
            val spacing = M0.h0_2.d
            androidx.compose.foundation.layout.a_2.d(d_2.f(modifier, spacing), composerImpl)
            composerImpl.T(436715916)
            val linkColor = Y_2.I(2131034425, composerImpl)
            val builder = c_2()
            builder.c("I agree to the ")
            val termsLink = builder.f("terms", "wire://tos")
            // Each handle from builder.f or builder.g is handed back to builder.e in a finally
            // block, style first and link second, so the two stay balanced even if an append
            // throws.
            try {
                val termsStyle = builder.g(C_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534))
                try {
                    builder.c("Company Terms of Service")
                } finally {
                    builder.e(termsStyle)
                }
            } finally {
                builder.e(termsLink)
            }
            // This sentence and both linked phrases are fixed English strings, while the title and
            // button text come from resources.
            builder.c(". For more information about our data collection, use and disclosure practices, please see our ")
            val privacyLink = builder.f("privacy", "wire://privacy_policy")
            try {
                val privacyStyle = builder.g(C_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534))
                try {
                    builder.c("Privacy Notice")
                } finally {
                    builder.e(privacyStyle)
                }
            } finally {
                builder.e(privacyLink)
            }
            builder.c(".")
            val agreementText: X2.e_2 = builder.h()
            composerImpl.q(false)
            // The handler f.b_2 receives the finished agreementText together with the
            // coroutineScope resolved at the top of this branch and this fragment.
            k0_2.c(agreementText, null,
                    K_2.a(3, 16744447, 0L, 0L, 0L, 0L, null, null, M0.h0_2.d(composerImpl), null, null, null, null, null), false,
                    0, 0, null, f.b_2(agreementText, coroutineScope, this, 9), composerImpl, 0, 122)
            androidx.compose.foundation.layout.a_2.d(d_2.f(modifier, spacing), composerImpl)
            composerImpl.q(true)
            val buttonText = T0_2.G0(2131886529, composerImpl)
            composerImpl.T(-1401545527)
            // True when composerImpl.g(this) returned true above or the caller passed 4 in those
            // bits; then f.g_2(this, 17) replaces the stored handler, otherwise the stored one is
            // reused once created.
            val fragmentChanged = (dirty and 0xe) == 4
            var rememberedClick = composerImpl.I()
            if (fragmentChanged || rememberedClick == empty) {
                rememberedClick = f.g_2(this, 17)
                composerImpl.d0(rememberedClick)
            }
            val onContinue = rememberedClick as () -> Unit
            composerImpl.q(false)
            h0_2.p(buttonText, onContinue, null, false, false, null, null, null, composerImpl, 0, 252)
            androidx.compose.foundation.layout.a_2.d(d_2.f(modifier, spacing), composerImpl)
            composerImpl.q(true)
        }
        // Re-run this content when its scope is invalidated
        val scope: D0_2? = composerImpl.s()
        if (scope != null) {
            // The stored lambda captures this fragment and the incoming changed, not dirty.
            scope.d = i.e_2(this, changed, 28)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() throws IllegalStateException when the fragment has no context, so this
        // must run while attached.
        val context: Context = requireContext()
        val view = ComposeView(context)
        // A new ComposeView is built on each call, with content from a wrapper around this
        // fragment rather than an inflated layout.
        view.setContent(n2.f_2(m0_2(this, 15), true, -1042847705))
        return view
    }
}
