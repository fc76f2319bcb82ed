package com.valsatec.article.core.datamodel

/**
 * The "data" object of a ranking container, main or module; its keys are read by no caller.
 */
class Data
