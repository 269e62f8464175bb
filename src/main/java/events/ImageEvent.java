/*
 * Carries a partial image-overlay update; ParamsUpdater.updateImage fills exactly one field per
 * event, so a subscriber applies only the non-null one.
 */
package events;

/**
 * A change to the image overlay. A null field leaves that setting as it is.
 */
public final class ImageEvent {
    public final Boolean enabled;
    public final String path;
    /** Multiplier on the image's original size. */
    public final Float size;

    public ImageEvent(Boolean enabled, String path, Float size) {
        this.enabled = enabled;
        this.path = path;
        this.size = size;
    }
}
