/*
 * Carries one floating-button change; ParamsUpdater.updateParams sets either visible or opacity,
 * never both.
 */
package events;

/**
 * A change to the floating button. A null field leaves that setting as it is.
 */
public final class MagicButtonEvent {
    public final Boolean visible;
    public final Float opacity;

    public MagicButtonEvent(Boolean visible, Float opacity) {
        this.visible = visible;
        this.opacity = opacity;
    }
}
