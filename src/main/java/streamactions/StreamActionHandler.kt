package streamactions

/** What takes the taps of a stream's rows. */
interface StreamActionHandler
