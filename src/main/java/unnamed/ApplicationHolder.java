/*
 * Holds the Application instance given at construction and returns it unchanged; the final field
 * is set once.
 */
package unnamed;

import android.app.Application;

public class ApplicationHolder {
    public final Application application;

    /**
     * @param application Application instance
     */
    public ApplicationHolder(Application application) {
        this.application = application;
    }

    /**
     * @return {@link Application}
     */
    public Application getApplication() {
        return application;
    }
}
