package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The profile service's answer to a single-use token request. */
data class SingleUseTokenRemote(@SerializedName("single_use_token") val singleUseToken: String)
