/*
 * Value type wrapping a required, non-null encoding name. Instances come from of() and are equal
 * when their names are equal.
 */
package app.events;

public final class Encoding {

  private final String name;

  private Encoding(String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  /**
   * Creates a new {@link Encoding} with name provided.
   */
  public static Encoding of(String name) {
    return new Encoding(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Encoding{" + "name=\"" + name + "\"}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Encoding)) {
      return false;
    }
    return name.equals(((Encoding) o).name);
  }

  @Override
  public int hashCode() {
    // XOR with a fixed constant keeps equal names hashing equally, consistent with equals().
    return name.hashCode() ^ 0xf4243;
  }
}
