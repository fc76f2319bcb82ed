package com.valsatec.article.core.datamodel

/**
 * The "regions" object of a ranking container; its keys are read by no caller.
 */
class Regions
