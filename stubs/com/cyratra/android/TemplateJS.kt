// Stand-in for the content-recommendation SDK's web template request (see Taboola.kt): the custom
// query parameters that its request carries.
package com.cyratra.android

class TemplateJS {
    val customQueryParams = HashMap<String, String>()

    fun addCustomQueryParams(params: HashMap<String, String>) {
        customQueryParams.putAll(params)
    }
}
