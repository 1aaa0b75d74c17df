package unnamed;

import android.content.Context;

/**
 * The data side of a presenter: holds the context it reads and writes with.
 */
public abstract class BaseModel {
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
