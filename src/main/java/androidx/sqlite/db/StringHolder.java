package androidx.sqlite.db;

/**
 * A one-string holder: a result slot that the remote config fills, and the
 * name of an analytics parameter key.
 */
public final class StringHolder {
    public String b;

    public StringHolder(int kind) {}

    public StringHolder(String value, int kind) {
        b = value;
    }
}
