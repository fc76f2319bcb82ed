package com.valsatec.article.ui.viewmodel

/** An entity (a person, team, company ...) that an article's X-Ray panel lists: its id and type. */
data class XRayEntity(
    val entityId: String,
    val entityType: String
)
