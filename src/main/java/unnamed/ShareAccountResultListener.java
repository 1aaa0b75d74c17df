package unnamed;

import java.util.List;

/**
 * Receives the account share settings once they are loaded.
 */
public interface ShareAccountResultListener {
    void onResult(List shareData);
}
