// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: sets the app property (the "prop" global parameter).
package vendor.tracking.agent.api.impl;

public final class SetPropertyTask implements Runnable {
    private final EngineImpl engine;
    private final int value;

    public SetPropertyTask(EngineImpl engine, int value) {
        this.engine = engine;
        this.value = value;
    }

    @Override
    public void run() {
        engine.property = value;
    }
}
