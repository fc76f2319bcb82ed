/*
 * Shows a username editor inside a bottom-sheet container. setUpContainer adjusts the sheet's
 * BottomSheetBehavior when one is found. renderContent keeps a username value and a focus object
 * across passes, lays out a title, hint, text field and continue button inside a weighted column,
 * then runs an effect keyed on Unit with that focus object. The field writes edits back into the
 * username value through a handler made once, and the button's click handler and enabled argument
 * both read that same value. onCreateView hosts the content in a new ComposeView.
 */
package ai.zalvilix.wire.login

import Ac.B_2
import Ac.Y_2
import Ac.d_2
import Ac.h0_2
import Ac.j1_2
import Ac.n1_2

import E1.f0_2

import I.m0_2

import L1.l_2
import L1.x_2
import L1.y_2

import O.a3_2

import P2.i_2
import P2.j_2
import P2.k_2

import U1.o0_2

import X2.K_2

import Z1.T3_2

import ai.zalvilix.wire.common.fragment.WireFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import f.c_2

import f2.D0_2
import f2.f_2
import f2.n0_2
import f2.n_2
import f2.o_2
import f2.s_2
import f2.w1_2
import f2.y0_2

import j5.e_2

import r2.a_2
import r2.b_2
import r2.g_2
import r2.r_2

import z.u_2

class UsernamePickerFragment : WireFragment() {

    override fun setUpContainer() {
        val behavior: BottomSheetBehavior<*>? = j1_2.p(this)
        if (behavior != null) {
            behavior.J = true
            behavior.I(d_2.s0())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun renderContent(composer: o_2, changed: Int) {
        val composerImpl = composer as s_2
        composerImpl.V(-162758879)
        val dirty: Int
        // If changed already carries, say, 0x4 in its 0xe bits, composerImpl.g(this) is not
        // consulted and dirty equals changed.
        if ((changed and 0xe) == 0) {
            dirty = (if (composerImpl.g(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((dirty and 0xb) == 2 && composerImpl.y()) {
            composerImpl.N()
        } else {
            // Username state starts from the current user's name
            composerImpl.T(1625634554)
            var rememberedUsername = composerImpl.I()
            val empty: f0_2 = n_2.a
            // The account's username is read only while the slot still holds n_2.a; a null
            // username becomes the empty string, and later passes reuse the stored value, so edits
            // are not replaced by the account value.
            if (rememberedUsername == empty) {
                val currentUsername = u_2.b(this).moment.getCurrentUser().username
                rememberedUsername = B_2.s0(currentUsername ?: "", w1_2.a)
                composerImpl.d0(rememberedUsername)
            }
            val usernameState = rememberedUsername as n0_2<String>
            composerImpl.q(false)
            composerImpl.T(1625639356)
            var rememberedRequester = composerImpl.I()
            // Created once in the same way; the field modifier and the closing effect both use
            // this one instance.
            if (rememberedRequester == empty) {
                rememberedRequester = w2.o_2()
                composerImpl.d0(rememberedRequester)
            }
            val focusRequester = rememberedRequester as w2.o_2
            composerImpl.q(false)
            val modifier = r2.o_2.a
            val outerModifier: r_2 = Y_2.D0(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 0.0f, 0.0f, 3)
            val horizontalAlignment: g_2 = b_2.X
            // The outer column uses l_2.c for its measure policy while the inner one uses l_2.e,
            // both with the same horizontal alignment b_2.X.
            val outerMeasurePolicy: y_2 = x_2.a(l_2.c, horizontalAlignment, composerImpl, 48)
            val outerKeyHash = composerImpl.P
            val outerLocals: y0_2 = composerImpl.n()
            val materializedOuterModifier: r_2 = a_2.d(composerImpl, outerModifier)
            val nodeFactory: j_2 = k_2.b
            val hasValidApplier = composerImpl.a is f_2
            if (!hasValidApplier) {
                e_2.s()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.g0()
            }
            val setMeasurePolicy: i_2 = k_2.f
            h0_2.G(composerImpl, outerMeasurePolicy, setMeasurePolicy)
            val setLocals: i_2 = k_2.e
            h0_2.G(composerImpl, outerLocals, setLocals)
            val setKeyHash: i_2 = k_2.i
            if (composerImpl.O || composerImpl.I() != outerKeyHash) {
                db.d_2.t(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
            }
            val setModifier: i_2 = k_2.c
            h0_2.G(composerImpl, materializedOuterModifier, setModifier)

            // Inner column takes the remaining height
            val fillModifier: r_2 = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            // The weight is the literal 1.0f, so this exception is never reached as written.
            if (!(1.0f > 0.0)) {
                val message = db.d_2.f("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            val weightedModifier: r_2 = fillModifier.o(LayoutWeightElement(kotlin.ranges.f_2.c(1.0f, Float.MAX_VALUE), true))
            val innerMeasurePolicy: y_2 = x_2.a(l_2.e, horizontalAlignment, composerImpl, 54)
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
            // Fragment.getString throws IllegalStateException when the fragment is not attached,
            // and it runs on every pass through this branch.
            val title = getString(2131886534)
            val titleStyle: K_2 = M0.h0_2.b(composerImpl)
            T3_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 0, 0,
                    65534)
            val spacing = M0.h0_2.d
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.f(modifier, spacing), composerImpl)
            val hint = getString(2131886533)
            val hintStyle: K_2 = M0.h0_2.d(composerImpl)
            T3_2.b(hint, null, 0L, 0L, null, null, null, 0L, null, i3.i_2(3), 0L, 0, false, 0, 0, null, hintStyle, composerImpl,
                    0, 0, 65022)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.f(modifier, spacing), composerImpl)
            val value = usernameState.value
            val fieldTextStyle = K_2(0L, 0L, null, null, 0L, 3, 0L, null, 16744447)
            val keyboardOptions = o0_2(-1, false, 2, -1, null, null)
            // Attaching focusRequester here links the field to the effect created at the end of
            // this branch.
            val fieldModifier: r_2 = androidx.compose.ui.focus.a_2.k(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), focusRequester)
            composerImpl.T(-179739019)
            var rememberedChange = composerImpl.I()
            if (rememberedChange == empty) {
                // This handler captures only usernameState, which itself persists, so it is made
                // once and not rebuilt even when fragmentChanged is true.
                rememberedChange = a3_2(usernameState, 3)
                composerImpl.d0(rememberedChange)
            }
            val onValueChange = rememberedChange as (String) -> Unit
            composerImpl.q(false)
            n1_2.c(value, onValueChange, fieldModifier, false, false, true, null, null, false, null, keyboardOptions, null, false, 0, null, fieldTextStyle,
                    0L, null, false, composerImpl, 196656, 100663296, 228312)
            composerImpl.q(true)
            val buttonText = getString(2131886325)
            composerImpl.T(-1042539854)
            // E.g. dirty 4 gives (4 and 0xe) == 4, so a new c_2(25, this, usernameState) replaces
            // the stored handler; dirty 2 or 6 keep the stored one unless the slot still holds
            // n_2.a.
            val fragmentChanged = (dirty and 0xe) == 4
            var rememberedClick = composerImpl.I()
            if (fragmentChanged || rememberedClick == empty) {
                rememberedClick = c_2(25, this, usernameState)
                composerImpl.d0(rememberedClick)
            }
            // The enabled argument below reads usernameState.value on each pass: "abcd" fails the
            // length test, while "abcde" then depends only on kotlin.text.y_2.B.
            val onContinue = rememberedClick as () -> Unit
            composerImpl.q(false)
            // Continue is enabled once the username is non-blank and at least 5 characters long
            h0_2.p(buttonText, onContinue, null,
                    !kotlin.text.y_2.B(usernameState.value) && usernameState.value.length >= 5, false,
                    null, null, null, composerImpl, 0, 244)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.f(modifier, spacing), composerImpl)
            composerImpl.q(true)
            composerImpl.T(1625705605)
            // The effect lambda is stored once around the shared focus object and passed with the
            // constant key Unit, so its key never changes between passes.
            var rememberedEffect = composerImpl.I()
            if (rememberedEffect == empty) {
                rememberedEffect = i.g_2(focusRequester, 17)
                composerImpl.d0(rememberedEffect)
            }
            val focusEffect = rememberedEffect as Function1<Any?, Nothing>
            composerImpl.q(false)
            f2.u_2.a(Unit, focusEffect, composerImpl)
        }
        // Re-run this content when its scope is invalidated
        val scope: D0_2? = composerImpl.s()
        if (scope != null) {
            // The stored lambda captures this fragment and the incoming changed, not dirty.
            scope.d = i.e_2(this, changed, 29)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() needs the fragment attached; the ComposeView returned is new on each
        // call and has no parent until the caller adds it.
        val context: Context = requireContext()
        val view = ComposeView(context)
        view.setContent(n2.f_2(m0_2(this, 16), true, -1407653283))
        return view
    }
}
