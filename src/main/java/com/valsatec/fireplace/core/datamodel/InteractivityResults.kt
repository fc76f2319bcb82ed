package com.valsatec.fireplace.core.datamodel

/**
 * The vote counts of one item of an interactivity experience.
 */
class InteractivityResults
