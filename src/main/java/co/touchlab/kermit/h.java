/*
 * Subclass of i that forwards its config and channel to the parent constructor.
 */
package co.touchlab.kermit;

public final class h extends i {
    @Override
    public final String W2() {
        return "";
    }

    public h(final d config, final String channel) {
        super(config, channel);
    }
}
