/*
 * Sends an Event either with a SendCallback or as fire-and-forget with none.
 */
package app.events;

public interface EventSender {

  void send(Event event, SendCallback processor);

  void sendFireAndForget(Event event);
}
