/*
 * Priority levels an Event can carry; Event.ofDefault and Event.ofHighest use DEFAULT and HIGHEST.
 */
package app.events;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
