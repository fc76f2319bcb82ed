package androidx.sqlite.db;

/**
 * A one-string holder under its shrunk name: a result slot that the remote config fills, and the
 * name of an analytics parameter key.
 */
public final class a {
    public String b;

    public a(int kind) {}

    public a(String value, int kind) {
        b = value;
    }
}
