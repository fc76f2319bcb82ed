package landaZo.core.utils.rx

/** A value of a stream that may be empty: null after the stream is reset. */
internal class StatefulData<T>(val value: T?)
