package loginflow

/** The sign-in flow's feature preferences, given to its screens. */
class FeatureStore
