package com.valsatec.article.core.datasource.remote.module

import okhttp3.OkHttpClient

/** The module ranking service's base URL, and its client and API once built on first use. */
internal class ApiClientHolder(var baseUrl: String? = null) {
    var okHttpClient: OkHttpClient? = null
    var moduleRankingApi: ModuleRankingApi? = null
}
