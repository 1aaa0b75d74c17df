/*
 * Abstract launcher for an input of type I; execute passes a null ActivityOptionsCompat to
 * executeWithCallback.
 */
package unnamed;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActionExecutor<I> {

    public void execute(I param) {
        executeWithCallback(param, null);
    }

    public abstract void release();

    public abstract void executeWithCallback(I param, ActivityOptionsCompat callback);
    
    public abstract ActivityResultContractBase<I, ?> createAdapter();
}
