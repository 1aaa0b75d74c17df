package unnamed;

import com.cyretro.finance.model.Planning;

/**
 * Told when a planning was saved, with whether the save succeeded.
 */
public interface SaveTransactionListener {
    void onSaveTransactionComplete(boolean isSuccess, Planning planning);
}
