package app.storage;

/**
 * Each storage type prepares its output in initialize and completes it in finish. Both report
 * success.
 */
public interface StorageStrategy {
    /**
     * @return true | false if initialize was successful.
     */
    boolean initialize();

    /**
     * @return true - MediaStore and SAF are scoped | false - InternalStorage is not scoped.
     */
    boolean isScoped();

    /**
     * @return true | false if finish was successful.
     */
    boolean finish();
}
