package base;

import android.app.Application;

/**
 * The application class that the app's own Application derives from.
 */
public abstract class BaseApplication extends Application {
}
