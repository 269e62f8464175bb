/*
 * ParamsUpdater.updateText posts this with every field taken from RecordingSettings.instance,
 * whatever key changed, so a subscriber can rebuild the whole text overlay from a single event.
 */
package events;

/**
 * A change to the text overlay. Unless it is a disable, it carries every text setting.
 */
public final class TextEvent {
    public final Boolean enabled;
    public final String text;
    /** The font's name, as FloatingText.setTypeface(String) takes it. */
    public final String typeface;
    /** Size in sp. */
    public final Integer textSize;
    /**
     * Both colors are kept as the settings strings; nothing here parses them.
     */
    public final String textColor;
    public final String backgroundColor;

    public TextEvent(Boolean enabled, String text, String typeface, Integer textSize, String textColor,
                     String backgroundColor) {
        this.enabled = enabled;
        this.text = text;
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
