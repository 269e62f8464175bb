package upgrade;

/**
 * Posted on the event bus when the user asks to buy the pro version.
 */
public final class GoProRequestedEvent {
}
