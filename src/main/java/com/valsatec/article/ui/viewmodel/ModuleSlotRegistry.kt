package com.valsatec.article.ui.viewmodel

/** The module that the ranking service puts in each slot of an article, by slot. */
object ModuleSlotRegistry {
    val moduleNamesBySlot: MutableMap<Int, String> = java.util.concurrent.ConcurrentHashMap()
}
