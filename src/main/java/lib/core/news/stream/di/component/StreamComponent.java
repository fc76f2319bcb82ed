package lib.core.news.stream.di.component;

/** The injection component of a stream screen, which the screen keeps for its fragments. */
public class StreamComponent {
}
