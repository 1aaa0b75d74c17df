/*
 * Wraps one e84 delegate chosen by the device's API level, f84 on API 28 or newer and g84 below,
 * each built from the same model, sdkInt and incremental values. Equality and hash code defer to
 * the delegate, so two holders match exactly when their delegates do.
 */
package unnamed;

import android.os.Build;

public final class PlatformDelegateHolder {
    public e84 delegate;

    public PlatformDelegateHolder(String model, int sdkInt, int incremental) {
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new f84(model, sdkInt, incremental);
        } else {
            this.delegate = new g84(model, sdkInt, incremental);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlatformDelegateHolder)) {
            return false;
        }
        return this.delegate.equals(((PlatformDelegateHolder) o).delegate);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
