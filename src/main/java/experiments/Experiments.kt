package experiments

import ai.zalvilix.wire.common.session.UserSession

/** The experiments that the social feed's screens ask about, by their names. */
class Experiments {
    val linkPostMediaSheet = "link_post_media_sheet"
    val skipPostMediaStep = "skip_post_media_step"
}

/** Whether [session]'s user is in the experiment [name]: its preference `experiment_NAME` is set. */
fun isExperimentEnabled(name: String, session: UserSession): Boolean = session.preferences().getBoolean("experiment_$name", false)
