package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.fragment.WireFragment

/**
 * The interests picker that the second onboarding flow opens on, with its arguments (in_nux,
 * log_source, arg_for_new_user). No file holds its screen, so it has no view.
 */
class NuxInterestsPickerFragment : WireFragment()
