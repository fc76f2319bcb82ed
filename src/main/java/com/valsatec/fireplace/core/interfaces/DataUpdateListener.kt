package com.valsatec.fireplace.core.interfaces

/**
 * Registered with the interactivity repository to hear of new experiences and results.
 */
interface DataUpdateListener
