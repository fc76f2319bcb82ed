package ai.zalvilix.wire.models

/** A message of a thread, as the messages and blast responses carry it. */
class Message
