/*
 * Abstract unit of work whose subclasses implement a no-argument execute.
 */
package app.apiclient;

public abstract class BaseOperation {
    public BaseOperation() {
    }

    public abstract void execute();
}
