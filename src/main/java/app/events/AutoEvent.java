/*
 * Immutable Event holding a code, a payload and a priority: payload and priority must be non-null,
 * while code may be null. The constructor ignores its context and product-data arguments, and both
 * getters return null. Equality and hashing use only code, payload and priority.
 */
package app.events;

final class AutoEvent extends Event {

  private final Integer code;

  private final Object payload;

  private final Priority priority;

  AutoEvent(
      Integer code, Object payload, Priority priority, EventContext eventContext, ProductData productData) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public ProductData getProductData() {
    return null;
  }

  @Override
  public Object getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public EventContext getEventContext() {
    return null;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code="
        + code
        + ", "
        + "payload="
        + payload
        + ", "
        + "priority="
        + priority
        + ", "
        + "productData="
        + null
        + ", "
        + "eventContext="
        + null
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Event subclass with a matching code, payload and priority counts as equal; its context
    // and product data are read but not compared.
    if (o instanceof Event) {
      Event that = (Event) o;
      if ((this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
          && this.payload.equals(that.getPayload())
          && this.priority.equals(that.getPriority())) {
        that.getEventContext();
        that.getProductData();
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash; the two trailing zero
    // terms take the place of the null context and product data.
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    h *= 1000003;
    h ^= 0;
    h *= 1000003;
    h ^= 0;
    return h;
  }

}
