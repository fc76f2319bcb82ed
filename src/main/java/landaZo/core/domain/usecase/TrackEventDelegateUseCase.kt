package landaZo.core.domain.usecase

import landaZo.core.LandaZoSdkManager

/** Hands events to the listener that the host set on the SDK manager. */
class TrackEventDelegateUseCase(val sdkManager: LandaZoSdkManager)
