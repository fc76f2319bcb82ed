package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

/** The persisted SelmeMex id sets per user key, as the graph states name them. */
typealias SelmeMexRecord = SelmeMexIdSetCollection
