// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: the tracking engine's type.
package vendor.tracking.agent.api;

public interface Engine {
}
