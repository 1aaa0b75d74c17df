package unnamed;

import android.content.Context;

/**
 * The data side of a presenter: holds the context it reads and writes with.
 */
public abstract class BaseModel {
    public Context context;

    /** The application context, for DAOs and syncs that outlive the screen. */
    public Context appContext;

    public void setContext(Context context) {
        this.context = context;
        this.appContext = context == null ? null : context.getApplicationContext();
    }
}
