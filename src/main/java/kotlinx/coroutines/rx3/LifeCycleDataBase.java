package kotlinx.coroutines.rx3;

/**
 * The app's own base of the tracker's lifecycle data (moved into this library package by the
 * shrinker; the library has no such class). LifeCycleData extends it and nothing reads a member
 * of it, so it holds none.
 */
public abstract class LifeCycleDataBase {
}
