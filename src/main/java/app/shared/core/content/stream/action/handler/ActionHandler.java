package app.shared.core.content.stream.action.handler;

/** Told when a related post is shown, tapped or played, with its place in the list and the section. */
public interface ActionHandler {
    /** The handler of a list whose posts nothing handles: it does nothing. */
    ActionHandler NO_OP = new ActionHandler() {
        @Override
        public void onItemBound(String id, int position, String section) {
        }

        @Override
        public void onPostClick(String id, int position, String section) {
        }

        @Override
        public void onPlayClick(String id, int position) {
        }
    };

    void onItemBound(String id, int position, String section);

    void onPostClick(String id, int position, String section);

    void onPlayClick(String id, int position);
}
