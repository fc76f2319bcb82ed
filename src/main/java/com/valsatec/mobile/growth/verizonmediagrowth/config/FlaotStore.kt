/*
 * Wraps a list of Flaot values given at construction and returns that same list.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.config

import com.valsatec.mobile.growth.verizonmediagrowth.model.Flaot

class FlaotStore(private val flaots: List<Flaot>){

    fun getFlaots(): List<Flaot> {
        return flaots
    }
}
