package app.events;

/**
 * Both factories leave code, context and product data null and differ only in priority. A null
 * payload throws NullPointerException.
 */
public abstract class Event {

  /**
   * Creates an {@link Event} with priority set to {@link Priority#DEFAULT} with a defined payload.
   *
   * @param payload - Any given Object.
   */
  public static Event ofDefault(Object payload) {
    return new AutoEvent(null, payload, Priority.DEFAULT, null, null);
  }

  /**
   * Creates an {@link Event} with priority set to {@link Priority#HIGHEST} with a defined payload.
   *
   * @param payload - Any given Object.
   */
  public static Event ofHighest(Object payload) {
    return new AutoEvent(null, payload, Priority.HIGHEST, null, null);
  }

  public abstract Integer getCode();

  public abstract ProductData getProductData();

  public abstract Object getPayload();

  public abstract Priority getPriority();

  public abstract EventContext getEventContext();
}
