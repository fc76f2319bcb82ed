package com.valsatec.bravelio

import com.google.android.gms.ads.internal.client.p
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The behaviour graph rules that the ad identity manager's extents rest on: the added moment,
 * dynamic demands over a list of child extents, passive demands and the value at event start.
 */
class BehaviorGraphTest {
    private class Child(graph: bravelio.k) : bravelio.g(graph) {
        val value = bravelio.q(this, 0)
    }

    private class Parent(graph: bravelio.k) : bravelio.g(graph) {
        val members = bravelio.q<List<Child>>(this, emptyList())
        val sum = bravelio.q(this, 0)
        val runs = bravelio.q(this, 0)
        val addedRuns = bravelio.q(this, 0)

        init {
            p(this).apply {
                T(addedRuns)
                p(this@Parent.g_2)
                N(bravelio.j<Parent> { it.addedRuns.i(it.addedRuns.j() + 1) })
            }
            p(this).apply {
                T(sum, runs)
                p(members)
                p.q(this, listOf(members)) { members.j().map { it.value } }
                N(bravelio.j<Parent> { parent ->
                    parent.sum.i(parent.members.j().sumOf { it.value.j() })
                    parent.runs.i(parent.runs.j() + 1)
                })
            }
        }
    }

    @Test
    fun addedMomentAndDynamicDemandsFollowTheChildren() {
        val graph = bravelio.k(1)
        val parent = Parent(graph)
        graph.a("add") { parent.a() }
        assertEquals(1, parent.addedRuns.j())

        val child = Child(graph)
        graph.a("child") {
            parent.a(child)
            child.a()
            parent.members.i(listOf(child))
        }
        val runsBefore = parent.runs.j()
        // The child's state is linked now: updating it runs the parent's behaviour again.
        graph.a("update") { child.value.i(5) }
        assertEquals(5, parent.sum.j())
        assertEquals(runsBefore + 1, parent.runs.j())
        assertEquals(1, parent.addedRuns.j())

        // Removing the parent removes the child whose lifetime it holds.
        graph.a("remove") { graph.i(parent) }
        assertEquals(null, child.d)
    }

    @Test
    fun passiveDemandOrdersButDoesNotRun() {
        val graph = bravelio.k(1)
        val extent = bravelio.g(graph)
        val source = bravelio.q(extent, 1)
        val doubled = bravelio.q(extent, 0)
        val trigger = bravelio.g.c(extent)
        val seen = bravelio.q(extent, 0)
        var startValue = -1
        p(extent).apply {
            T(seen)
            p(trigger, doubled.e())
            N(bravelio.j<bravelio.g> {
                seen.i(doubled.j())
                startValue = source.h()
            })
        }
        p(extent).apply {
            T(doubled)
            p(source)
            N(bravelio.j<bravelio.g> { doubled.i(source.j() * 2) })
        }
        graph.a("add") { extent.a() }
        val runsAfterAdd = seen.j()

        // Updating the passive demand alone does not run the reader.
        graph.a("source") { source.i(4) }
        assertEquals(8, doubled.j())
        assertEquals(runsAfterAdd, seen.j())

        // In one event, the reader runs after the supplier of its passive demand and sees the
        // source's value from before the event.
        graph.a("both") {
            source.i(6)
            trigger.f()
        }
        assertEquals(12, seen.j())
        assertEquals(4, startValue)
        assertTrue(graph.a == null)
        assertFalse(trigger.g)
    }
}
