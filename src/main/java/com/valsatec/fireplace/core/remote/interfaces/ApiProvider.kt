package com.valsatec.fireplace.core.remote.interfaces

import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.remote.ApiAccessType
import com.valsatec.fireplace.core.remote.FireplaceApi

/** Hands out the interactivity service's API for an environment and an access type. */
interface ApiProvider {
    fun getApi(environment: FireplaceEnvironment, accessType: ApiAccessType): FireplaceApi
}
