package ai.zalvilix.wire.models

/** A message thread of the inbox, as the thread, messages and blast responses carry it. */
class Thread
