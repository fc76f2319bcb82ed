// Stand-in for the AR SDK's experience callbacks (the AR engine can't be had here).
package lib.ar.sdk.api

import lib.ar.sdk.core.ArExperience

class Provider(val name: String)

class ExperienceInfo(val config: String)

class DownloadInfo(val id: String)

interface ExperienceListener {
    fun onExperienceReady(provider: Provider, arExperienceKey: String, experienceInfo: ExperienceInfo?, userData: Any?)

    fun onExperienceLoaded(provider: Provider, experience: ArExperience)

    fun onExperiencesFetched(provider: Provider, arExperienceKey: String, hasValidExperience: Boolean, userData: Any?)

    fun onDownloadRequired(provider: Provider, arExperienceKey: String, downloadInfo: DownloadInfo, userData: Any?)

    fun onError(provider: Provider, arExperienceKey: String, exception: Throwable, userData: Any?)
}
