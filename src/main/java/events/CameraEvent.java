/*
 * Carries a partial camera-overlay update posted by ParamsUpdater.updateCamera, which fills
 * exactly one of the four fields per event and leaves the other three null.
 */
package events;

/**
 * A change to the camera overlay. A null field leaves that setting as it is.
 */
public final class CameraEvent {
    public final Boolean enabled;
    /** 0 selects the front lens, any other value the back lens. */
    public final Integer facing;
    /** Size in dp. */
    public final Integer size;
    public final Float alpha;

    public CameraEvent(Boolean enabled, Integer facing, Integer size, Float alpha) {
        this.enabled = enabled;
        this.facing = facing;
        this.size = size;
        this.alpha = alpha;
    }
}
