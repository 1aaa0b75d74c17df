package unnamed;

import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

/**
 * Receives the amounts suggested for a transaction.
 */
public interface AmountSuggestionListener {
    void onAmountSuggestions(List<ObjectSuggestionAmount> suggestionAmounts);
}
