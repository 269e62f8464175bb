/*
 * Empty abstract base with only a public no-argument constructor.
 */
package app.apiclient;

public abstract class ApiComponent {
    public ApiComponent() {
    }

}
