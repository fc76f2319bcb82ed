package com.valsatec.article.core.datamodel

/**
 * The "meta" object of a ranking container or main; its keys are read by no caller.
 */
class Meta
