/*
 * Holds the Application given at construction and hands it out, and creates a new SettingsStore on
 * each provideSettingsStore call.
 */
package unnamed;

import android.app.Application;

public class AppModule2 {

    public final Application application;

    public AppModule2(Application application) {
        this.application = application;
    }

    public Application provideApplication() {
        return application;
    }

    public SettingsStore provideSettingsStore() {
        return new SettingsStore();
    }
}
