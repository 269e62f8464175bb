/*
 * One shared instance holds a pending flag and a current flag; setEnabled stages the pending one
 * and returns the instance for chaining, and apply copies it over.
 */
package view;

/**
 * Whether the overlay's drop-to-close target is in use. setEnabled stages the value and apply()
 * makes it current.
 */
public final class DragView {
    private static final DragView instance = new DragView();

    private boolean enabled;
    private boolean pendingEnabled;

    private DragView() {
    }

    public static DragView getInstance() {
        return instance;
    }

    public DragView setEnabled(boolean enabled) {
        this.pendingEnabled = enabled;
        return this;
    }

    public void apply() {
        this.enabled = pendingEnabled;
    }
}
