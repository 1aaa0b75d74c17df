package unnamed;

import android.os.Bundle;

/**
 * Callback that receives a result bundle for a given tag.
 */
public interface BundleResultListener {
    /**
     * Called with a tag and the result bundle for it.
     */
    void deliverResult(String tag, Bundle result);
}
