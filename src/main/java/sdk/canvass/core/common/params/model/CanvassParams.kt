package sdk.canvass.core.common.params.model

/**
 * The comments screens' params, under the name the user profile screen uses.
 */
typealias CanvassParams = com.social.canvass.core.model.params.CanvassParams
