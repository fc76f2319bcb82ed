package enums

/** Where the users a follow starts from were listed: among a group thread's members. */
enum class ParticipantTypeId { THREAD_MEMBERS }
