/*
 * Creates a named EventSender for a payload type, given an Encoding and a PayloadTransformer.
 */
package app.events;

public interface SenderFactory {

    EventSender createSender(String name, Class payloadType, Encoding bytes, PayloadTransformer transformer);
}
