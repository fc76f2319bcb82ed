package com.yahoo.doubleplay.feedconfig.ui.actionhandler

/** Takes the clicks of the followed-feed rows. */
interface ActionHandler
