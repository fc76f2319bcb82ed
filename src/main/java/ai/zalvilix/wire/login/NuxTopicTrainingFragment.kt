/*
 * Keeps the topic picker's loading, error, submitted, topic-list and selected-id values as fields
 * that start at true, false, false, empty and 0L, and draws its body through renderContent on the
 * given composer. A companion helper sends the "nux.topic_picker.topics_loaded" event with an
 * error code, a topic count and the topic ids. setUpContainer hides the view from m_2.d1 and
 * passes a wrapper around this fragment to G_2.F with the toolbar, skipping either step when its
 * lookup gives null.
 */
package ai.zalvilix.wire.login

import Ac.B_2
import Ac.s_2

import H6.m_2

import I.m0_2

import R0.e_2

import Y.l_2

import a0.l1_2

import ae.p_2

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.NuxTopic

import android.view.View

import b5.G_2

import com.google.android.material.appbar.MaterialToolbar

import f2.D0_2
import f2.o_2
import f2.t0_2
import f2.u0_2
import f2.w1_2

import n2.f_2
import n2.g_2

import z.u_2

class NuxTopicTrainingFragment : WireComposeFragment() {

    companion object {
        // Reports the outcome of loading the topic list to analytics.
        @JvmStatic
        fun logTopicsLoaded(fragment: NuxTopicTrainingFragment, errorCode: Int? = null, topics: List<NuxTopic>? = null) {
            val analytics = p_2.C(u_2.b(fragment))
            // When topics is null, topics?.size is null and calling toString() on it yields the
            // text "null", so topic_count is "null" while ids is null; with three topics,
            // topic_count is "3" and ids holds their three ids in list order.
            val properties = mapOf(
                "error_code" to errorCode,
                "topic_count" to topics?.size.toString(),
                "ids" to topics?.map { it.id }
            )
            (analytics as l_2).a(properties, "nux.topic_picker.topics_loaded")
        }
    }

    @JvmField
    val loading: u0_2<Boolean> = B_2.s0(true, w1_2.a)

    @JvmField
    val hasError: u0_2<Boolean> = B_2.s0(false, w1_2.a)

    @JvmField
    val submitted: u0_2<Boolean> = B_2.s0(false, w1_2.a)

    @JvmField
    val topics: u0_2<List<NuxTopic>> = B_2.s0(emptyList<NuxTopic>(), w1_2.a)

    @JvmField
    val selectedTopicId: t0_2 = s_2.x(0L)

    override fun renderContent(composer: o_2, changed: Int) {
        val composerImpl = composer as f2.s_2
        composerImpl.V(-1912520238)
        // dirty asks composerImpl.g(this) only when the 0xe bits of changed are all clear, adding
        // 4 if it returns true and 2 otherwise; e.g. changed 0 with g false gives dirty 2, which
        // together with a true composerImpl.y() leads to N() instead of building content.
        val dirty = if ((changed and 0xe) == 0) (if (composerImpl.g(this)) 4 else 2) or changed else changed
        if ((dirty and 0xb) == 2 && composerImpl.y()) {
            composerImpl.N()
        } else {
            e_2.a(false, 0L, false, g_2.c(-1273545720, m0_2(this, 13), composerImpl), composerImpl, 3072, 7)
        }
        // Re-run this content when its scope is invalidated
        val scope: D0_2? = composerImpl.s()
        if (scope != null) {
            // The stored lambda captures this fragment and the incoming changed, not the computed
            // dirty.
            scope.d = i.e_2(this, changed, 25)
        }
    }

    override fun setUpContainer() {
        val view: View? = m_2.d1(this)
        if (view != null) {
            view.visibility = View.GONE
        }
        val toolbar: MaterialToolbar? = G_2.p(this)
        if (toolbar != null) {
            G_2.F(toolbar, f_2(l1_2(this, 1), true, -771709827))
        }
    }
}
