package consent;

/**
 * Posted on the event bus once the user accepts the EULA and privacy policy.
 */
public final class EulaAcceptedEvent {
}
