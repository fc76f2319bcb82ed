package com.valsatec.fireplace.core.datamodel

/**
 * An interactivity experience (a poll with its items) as the repository hands it out: the
 * experience that the service sends.
 */
typealias InteractiveExperience = Experience
